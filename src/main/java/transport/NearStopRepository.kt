package transport

import com.lannedor.transport.data.NearStopDeparture
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow

/** The next departures at stops, from today's services. */
interface NearStopRepository {
    /** The next departures at one stop (the stop detail). */
    fun observeDepartures(stopId: String): Flow<ImmutableList<NearStopDeparture>>

    /** The first few departures at each of the stops, by stop id (the nearby list). */
    fun observeDeparturesForStops(stopIds: List<String>): Flow<Map<String, ImmutableList<NearStopDeparture>>>
}
