package transport

import app.location.GeoPoint
import com.lannedor.transport.data.NearbyStop
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow

/** Stops around a position, nearest first, each with the routes that call there. */
interface StopsSource {
    /**
     * The position is fixed for each flow, so a new position needs a new call.
     */
    fun observeNearbyStops(location: GeoPoint): Flow<ImmutableList<NearbyStop>>
}
