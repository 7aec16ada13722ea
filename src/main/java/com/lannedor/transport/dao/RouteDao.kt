/*
 * Room DAO for Route2 rows. It offers filtered, ordered reads as LiveData or Flow, and a full
 * table replacement inside one transaction.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lannedor.transport.data.Route2
import kotlinx.coroutines.flow.Flow

@Dao
interface RouteDao {
    /**
     * Includes inactive routes and has no ordering, unlike the queries below.
     */
    @Query("SELECT * FROM Route2")
    fun loadAll(): LiveData<List<Route2>?>

    /**
     * Only rows with active = 1 are returned, sorted by routeOrder and then by shortName when
     * routeOrder values tie.
     */
    @Query("SELECT * FROM Route2 WHERE routeType = :routeType AND active = 1 ORDER BY routeOrder, shortName")
    fun loadByType(routeType: String): LiveData<List<Route2>?>

    @Query("SELECT * FROM Route2 WHERE active = 1 ORDER BY routeOrder, shortName")
    fun loadAllOrderedFlow(): Flow<List<Route2>>

    @Query("SELECT * FROM Route2 WHERE routeType = :routeType AND active = 1 ORDER BY routeOrder, shortName")
    fun loadByTypeFlow(routeType: String): Flow<List<Route2>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<Route2>)

    @Query("DELETE FROM Route2")
    fun deleteAll()

    /**
     * Delete and insert are atomic: a failure rolls back to the old routes. A null list leaves the
     * table empty.
     */
    @Transaction
    fun insertData(items: List<Route2>?){
        deleteAll()
        insertItems(items?: emptyList())
    }
}
