package app.ui2

import kotlinx.collections.immutable.ImmutableList

/**
 * Routes and departures share the Departures type; distance is whole meters.
 */
data class NearbyStopUi(
    val id: String,
    val name: String,
    val distanceMeters: Int,
    // Routes and departures at this stop
    val routes: ImmutableList<RouteChipUi>,
    val departures: ImmutableList<NearStopDepartureUi>
)
