/*
 * Finds stops near a location in two passes. A cheap latitude/longitude box narrows the DAO query,
 * then exact distances filter, sort and cap the result. The routes for every kept stop are then
 * loaded in one batch and attached. The mapping re-runs on each emission of the DAO's flow.
 */
package transport

import com.lannedor.transport.dao.RouteStopDao
import com.lannedor.transport.dao.StopDao
import app.location.GeoPoint
import com.lannedor.transport.data.NearbyStop
import com.lannedor.transport.data.StopRouteCompact
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.math.cos

class StopRepository(
    val stopDao: StopDao,
    val routeStopDao: RouteStopDao,
) : StopsSource {

    /** Stops within [NEARBY_RADIUS_METERS], nearest first, at most [MAX_STOPS]. */
    override fun observeNearbyStops(location: GeoPoint): Flow<ImmutableList<NearbyStop>> {
        // 500 / 111195 ≈ 0.0045° of latitude.
        val latDelta = NEARBY_RADIUS_METERS / METERS_PER_DEGREE
        // A degree of longitude shrinks by cos(latitude), so the box is widened east-west; at
        // latitude 60° cos is 0.5 and lonDelta is about 0.0090°.
        val lonDelta = latDelta / cos(Math.toRadians(location.latitude))
        // The box corners lie about 707 m from the centre, so the exact distance filter below is
        // still needed; every stop the box returns must have lat and lon set, since a null one
        // throws at !!.
        return stopDao.loadInBoundsFlow(
            location.latitude - latDelta, location.latitude + latDelta,
            location.longitude - lonDelta, location.longitude + lonDelta,
        ).map { stops ->
            val nearest = stops
                .map { it to location.distanceTo(GeoPoint(it.lat!!, it.lon!!)) }
                .filter { it.second <= NEARBY_RADIUS_METERS }
                .sortedBy { it.second }
                .take(MAX_STOPS)
            // One query covers all kept stops; a stop with no route rows gets an empty list
            // through orEmpty.
            val routes = routeStopDao.getRoutesForStops(nearest.map { it.first.id }).groupBy { it.stopId }
            // Distance is truncated to whole metres, so 123.9 becomes 123.
            nearest.map { (stop, distance) ->
                NearbyStop(
                    stop.id,
                    stop.name ?: "",
                    distance.toInt(),
                    routes[stop.id].orEmpty().map { StopRouteCompact(it.shortName, it.routeType) }.toImmutableList(),
                )
            }.toImmutableList()
        }
    }

    /**
     * METERS_PER_DEGREE is one degree of latitude on a spherical Earth.
     */
    private companion object {
        const val NEARBY_RADIUS_METERS = 500.0
        const val METERS_PER_DEGREE = 111_195.0
        const val MAX_STOPS = 20
    }
}
