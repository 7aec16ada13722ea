/*
 * Stop state that carries only a name; toString labels it Empty.
 */
package app.departures

data class EmptyStopContent(
    val stopName: String
) : StopContentState {
    override fun toString(): String = "Empty(stopName=$stopName)"
}
