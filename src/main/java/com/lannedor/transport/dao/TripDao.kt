/*
 * Room DAO for Trip rows. It finds the trips of a route and direction that stop at given stops,
 * updates a trip's last stop, and replaces the table. It also exposes two Flows of departures that
 * Room re-runs when Trip or Time change. The second Flow takes SQL built by the caller, so its
 * column list must map onto StopDepartureRaw.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import com.lannedor.transport.data.StopDepartureRaw
import com.lannedor.transport.data.Time
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.TimePackGroup
import com.lannedor.transport.data.Trip
import kotlinx.coroutines.flow.Flow

@Dao
interface TripDao {

    /**
     * Keeps trips of the route whose direction and serviceId_ are in the given lists and which
     * have a Time row at any of three stop ids, ordered by startTime. Callers with fewer stops can
     * repeat an id.
     */
    @Query("SELECT * FROM Trip WHERE routeId = :routeId AND isDirectionAB in (:direction) and serviceId_ in (:serviceId) AND id in (SELECT DISTINCT tripId FROM Time WHERE stopId = :stopId OR stopId = :stopId2 OR stopId = :stopId3) ORDER BY startTime ")
    fun getTimesForStop(routeId: String, direction: List<String>, serviceId: List<String>, stopId: String, stopId2: String, stopId3: String): LiveData<List<TimePack>>

    /**
     * Direction is a single value here. LIMIT 1 means the list holds at most the earliest trip by
     * startTime.
     */
    @Query("SELECT * FROM Trip WHERE routeId = :routeId AND isDirectionAB = :direction ORDER BY startTime LIMIT 1")
    fun loadFirstByRouteDirection(routeId: String, direction: String): LiveData<List<TimePackGroup>>

    /**
     * Only the one trip with this id is changed; an unknown id updates nothing.
     */
    @Query("UPDATE Trip SET lastStopId = :lastStopId WHERE id = :tripId")
    fun updateLastStopId(tripId: Int, lastStopId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<Trip>)

    @Query("DELETE FROM Trip")
    fun deleteAll()

    /**
     * Delete and insert run atomically; a null list leaves the Trip table empty.
     */
    @Transaction
    fun insertData(items: List<Trip>?){
        deleteAll()
        insertItems(items?: emptyList())
    }
    // Flow — emits whenever Trip or Time rows change.
    @Query(
        """
        SELECT Trip.* FROM Trip
        JOIN Time ON Trip.id = Time.tripId
        WHERE Trip.serviceId_ IN (:serviceIds)
          AND (Time.stopId LIKE :stopPattern1
            OR Time.stopId LIKE :stopPattern2
            OR Time.stopId LIKE :stopPattern3)
        ORDER BY Time.arrivalTime
        """
    )
    /**
     * LIKE lets callers pass % or _ wildcards in the stop patterns. The join produces one row per
     * matching Time row, so a trip that matches twice appears twice, ordered by arrival time.
     */
    fun getDeparturesForStopFlow(
        serviceIds: List<String>,
        stopPattern1: String,
        stopPattern2: String,
        stopPattern3: String
    ): Flow<List<StopDepartureRaw>>

    /**
     * observedEntities tells Room which tables to watch, because it cannot read them from a query
     * built at runtime; the Flow re-emits when Trip or Time change.
     */
    @RawQuery(observedEntities = [Trip::class, Time::class])
    fun getDeparturesForStopsFlow(query: SupportSQLiteQuery): Flow<List<StopDepartureRaw>>
}
