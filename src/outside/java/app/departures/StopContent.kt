package app.departures

import schedule.Departures

data class StopContent(
    val stopName: String,
    val departures: Departures
) : StopContentState {
    /**
     * The text starts with "Content" instead of the class name, so logs say which state is shown.
     */
    override fun toString(): String = "Content(stopName=$stopName, departures=$departures)"
}
