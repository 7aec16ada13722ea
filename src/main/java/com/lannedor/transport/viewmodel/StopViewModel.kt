/*
 * Provides a stop's schedule data: the service ids active for a route and direction, the stop
 * times for those services, single trip time packs and favorite status. Service ids and stop times
 * are cached in fields on the first call, so later calls return that first query whatever
 * arguments they pass.
 */
package com.lannedor.transport.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.db.DatabaseProvider
import com.lannedor.transport.data.DirectionSets
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2

class StopViewModel : ViewModel() {

    private var times: LiveData<*>? = null
    private var serviceIds: LiveData<*>? = null

    fun loadServiceIdList(ctx: Context, routeId: String, isDirectionAB: Boolean): LiveData<*>? {
        // The current time in milliseconds is read only once, when this query is first created.
        if (serviceIds == null) {
            serviceIds = DatabaseProvider.getDatabase(ctx).calendarDao
                .loadByRouteDirection(routeId, direction(isDirectionAB), System.currentTimeMillis())
        }
        return serviceIds
    }

    fun getTimesForStop(
        ctx: Context,
        routeId: String,
        isDirectionAB: Boolean,
        serviceIdList: List<String>,
        stopId: String
    ): LiveData<*>? {
        // For stopId 42 the patterns are "[42,%", "% 42,%" and "% 42]%".
        if (times == null) {
            // patterns for the stop id as first, middle or last entry of a bracketed list
            times = DatabaseProvider.getDatabase(ctx).tripDao
                .getTimesForStop(
                    routeId,
                    direction(isDirectionAB),
                    serviceIdList,
                    "[$stopId,%", "% $stopId,%", "% $stopId]%"
                )
        }
        return times
    }

    fun loadTripById(ctx: Context, tripId: Int): LiveData<*> {
        return DatabaseProvider.getDatabase(ctx).timePackDao.loadByTrip(tripId)
    }

    fun checkIsFavorite(
        ctx: Context,
        route: Route2,
        stop: Stop2,
        isDirectionAB: Boolean
    ): LiveData<*> {
        return DatabaseProvider.getDatabase(ctx).favoriteStopDao
            .load(route.id, stop.id, isDirectionAB)
    }

    /**
     * True maps to a list copy of DirectionSets.groupA and false to one of groupB. Both the
     * service-id query and the stop-time query use this list.
     */
    fun direction(isDirectionAB: Boolean): List<String> =
        if (isDirectionAB) DirectionSets.groupA.toList() else DirectionSets.groupB.toList()
}
