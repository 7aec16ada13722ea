/*
 * Caches route queries per type id so that repeated calls for the same type reuse the first
 * LiveData or Flow the database returned. Two maps keep these, one for each result kind.
 */
package com.lannedor.transport.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.db.DatabaseProvider
import com.lannedor.transport.db.AppDatabase
import kotlinx.coroutines.flow.Flow
import java.util.LinkedHashMap

class RoutesViewModel(application: Application) : AndroidViewModel(application) {

    private val database: AppDatabase = DatabaseProvider.getDatabase(application)

    /**
     * An entry is added the first time a type id is requested and never removed, so it lives as
     * long as the view model does.
     */
    private val routes: MutableMap<String, LiveData<*>> = LinkedHashMap()
    private val routesFlow: MutableMap<String, Flow<*>> = LinkedHashMap()

    fun loadRoutes(typeId: String): LiveData<*>? {
        var result: LiveData<*>? = routes[typeId]
        if (result == null) {
            result = database.routeDao.loadByType(typeId)
            routes[typeId] = result
        }
        return result
    }

    fun loadRoutesFlow(typeId: String): Flow<*> {
        var result: Flow<*>? = routesFlow[typeId]
        if (result == null) {
            result = database.routeDao.loadByTypeFlow(typeId)
            routesFlow[typeId] = result
        }
        return result
    }
}
