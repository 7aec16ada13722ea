/*
 * Room DAO for Stop2 rows. Besides the usual full table replacement, it finds stops inside a map
 * bounding box, lists which active routes serve each stop, and fetches names for a set of ids.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.StopRouteRaw
import kotlinx.coroutines.flow.Flow

@Dao
interface StopDao {
    @Query("SELECT * FROM Stop2")
    fun loadAll(): LiveData<List<Stop2>?>

    /**
     * Returns a list holding at most one stop; it is empty when the id is unknown.
     */
    @Query("SELECT * FROM Stop2 WHERE id = :id LIMIT 1")
    fun loadBy(id: String): LiveData<List<Stop2>?>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<Stop2>)

    @Query("DELETE FROM Stop2")
    fun deleteAll()

    @Transaction
    fun insertData(items: List<Stop2>?){
        deleteAll()
        insertItems(items?: emptyList())
    }

    /**
     * BETWEEN is inclusive on both ends, so stops lying exactly on the box edges are included.
     */
    @Query("SELECT * FROM Stop2 WHERE lat BETWEEN :minLat AND :maxLat AND lon BETWEEN :minLon AND :maxLon")
    fun loadInBoundsFlow(minLat: Double, maxLat: Double, minLon: Double, maxLon: Double): Flow<List<Stop2>>

    /**
     * A blocking property getter that runs the query on the calling thread. The join condition
     * keeps only active routes, and DISTINCT removes repeated (stop, route, short name) triples.
     */
    @get:Query("SELECT DISTINCT StopRoute.id AS stopId, StopRoute.routeId AS routeId, Route2.shortName AS routeShortName FROM StopRoute JOIN Route2 ON StopRoute.routeId = Route2.id AND Route2.active = 1 ORDER BY Route2.routeOrder, Route2.shortName")
    val allRouteStops: List<StopRouteRaw>

    /**
     * Only the id and name columns are selected. Ids not found in the table are simply missing
     * from the result, and the query sets no order.
     */
    @Query("SELECT id, name FROM Stop2 WHERE id IN (:ids)")
    suspend fun getNamesByIds(ids: List<String>): List<Stop2>
}
