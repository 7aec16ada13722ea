/*
 * Stop state that pairs a name with an immutable departure list; toString labels it Content.
 */
package app.departures

import app.ui2.NearStopDepartureUi
import kotlinx.collections.immutable.ImmutableList

data class StopContent(
    val stopName: String,
    val departures: ImmutableList<NearStopDepartureUi>
) : StopContentState {
    override fun toString(): String = "Content(stopName=$stopName, departures=$departures)"
}
