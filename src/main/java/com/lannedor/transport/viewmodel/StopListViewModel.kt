/*
 * Provides trip and favorite lookups for one route's stop list. The first call builds each
 * direction's trip query and stores it in a field. Later calls return that stored LiveData even if
 * another route is passed.
 */
package com.lannedor.transport.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.db.DatabaseProvider
import com.lannedor.transport.data.Route2

class StopListViewModel : ViewModel() {

    private var tripAB: LiveData<*>? = null
    private var tripBA: LiveData<*>? = null

    fun loadByRouteAB(ctx: Context, route: Route2): LiveData<*>? {
        if (tripAB == null) {
            tripAB = liveData(ctx, route, "a-b")
        }
        return tripAB
    }

    fun loadByRouteBA(ctx: Context, route: Route2): LiveData<*>? {
        if (tripBA == null) {
            tripBA = liveData(ctx, route, "b-a")
        }
        return tripBA
    }

    fun checkIsFavorite(ctx: Context, route: Route2, isDirectionAB: Boolean): LiveData<*> {
        return DatabaseProvider.getDatabase(ctx).favoriteRouteDao.load(route.id, isDirectionAB)
    }

    /**
     * Loads the route's first trip in one direction, which is passed as the literal string a-b or
     * b-a.
     */
    private fun liveData(ctx: Context, route: Route2, direction: String): LiveData<*> {
        return DatabaseProvider.getDatabase(ctx).tripDao
            .loadFirstByRouteDirection(route.id, direction)

    }
}
