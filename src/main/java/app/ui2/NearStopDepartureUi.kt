package app.ui2

import com.lannedor.transport.data.DepartureSource

/**
 * Departure row for a nearby stop
 */
data class NearStopDepartureUi(
    val tripId: Int,
    val routeShortName: String,
    val routeName: String,
    val routeType: String,
    val direction: String,
    val departureTime: String,
    val departureEpochSec: Long,
    // These departures always come from static data
    val source: DepartureSource = DepartureSource.STATIC
)
