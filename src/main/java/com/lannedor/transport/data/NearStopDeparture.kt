/*
 * Holds one departure at a stop: its trip, route labels, direction, display time and epoch
 * seconds, with a source that defaults to static.
 */
package com.lannedor.transport.data

data class NearStopDeparture(
    val tripId: Int,
    val routeShortName: String,
    val routeName: String,
    val routeType: String,
    val direction: String,
    val departureTime: String,
    val departureEpochSec: Long,
    val source: DepartureSource = DepartureSource.STATIC,
) {
    companion object {
        /**
         * This extension lives in the companion, so it must be in scope to call; it rebuilds the
         * departure with a new route name.
         */
        fun NearStopDeparture.withRouteName(routeName: String) =
            NearStopDeparture(tripId, routeShortName, routeName, routeType, direction,
                departureTime, departureEpochSec)
    }
}
