/*
 * Room DAO for favourite stops. A favourite is identified by route id, stop id and direction
 * together, so one stop can be a favourite separately for each route and direction. Lists and
 * lookups read FavoriteStopFull, while writes take FavoriteStop.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lannedor.transport.data.FavoriteStop
import com.lannedor.transport.data.FavoriteStopFull
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteStopDao {
    @Query("SELECT * FROM FavoriteStop")
    fun loadAll(): LiveData<List<FavoriteStopFull>?>

    /**
     * Unlike loadAll, this Flow is ordered by orderNumber ascending.
     */
    @Query("SELECT * FROM FavoriteStop ORDER BY orderNumber ASC")
    fun loadAllFlow(): Flow<List<FavoriteStopFull>>

    /**
     * Emits null when no favourite matches all three keys.
     */
    @Query("SELECT * FROM FavoriteStop WHERE routeId = :routeId AND id =:stopId AND isDirectionAB = :isDirectionAB LIMIT 1")
    fun load(routeId: String, stopId: String, isDirectionAB: Boolean): LiveData<FavoriteStopFull?>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<FavoriteStop>)

    /**
     * REPLACE overwrites a conflicting row, so re-adding an existing favourite does not throw.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: FavoriteStop)

    /**
     * Removes only the entry for this route, stop and direction; the same stop saved under other
     * routes or directions remains.
     */
    @Query("DELETE FROM FavoriteStop WHERE routeId = :routeId AND id = :stopId AND isDirectionAB = :isDirectionAB")
    fun delete(routeId: String, stopId: String, isDirectionAB: Boolean)

    @Query("DELETE FROM FavoriteStop")
    fun deleteAll()
}
