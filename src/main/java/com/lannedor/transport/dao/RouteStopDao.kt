package com.lannedor.transport.dao

import androidx.room.Dao
import com.lannedor.transport.data.RouteStop

/**
 * Which routes serve each stop (`route_stops`); the queries are in RouteStopDaoImpl.
 */
@Dao
interface RouteStopDao {
    fun insertAll(routeStops: List<RouteStop>)

    fun deleteAll()

    /**
     * Only this query suspends; insertAll and deleteAll run on the caller's thread.
     */
    suspend fun getRoutesForStops(stopIds: List<String>): List<RouteStop>
}
