/*
 * Room DAO for favourite routes, keyed by route id plus direction. Lists are read as
 * FavoriteRoute2, while the single lookup and the writes use FavoriteRoute.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lannedor.transport.data.FavoriteRoute
import com.lannedor.transport.data.FavoriteRoute2
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteRouteDao {
    @Query("SELECT * FROM FavoriteRoute")
    fun loadAll(): LiveData<List<FavoriteRoute2>>

    /**
     * Unlike loadAll, this Flow is ordered by orderNumber ascending.
     */
    @Query("SELECT * FROM FavoriteRoute ORDER BY orderNumber ASC")
    fun loadAllFlow(): Flow<List<FavoriteRoute2>>

    /**
     * Emits null when the route is not a favourite in that direction.
     */
    @Query("SELECT * FROM FavoriteRoute WHERE id = :routeId AND isDirectionAB =:isDirectionAB LIMIT 1")
    fun load(routeId: String, isDirectionAB: Boolean): LiveData<FavoriteRoute?>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<FavoriteRoute>)

    /**
     * REPLACE overwrites a row that conflicts with an existing key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: FavoriteRoute)

    /**
     * Both id and direction must match, so the opposite direction of the same route stays a
     * favourite.
     */
    @Query("DELETE FROM FavoriteRoute WHERE id = :routeId AND isDirectionAB = :isDirectionAB")
    fun delete(routeId: String, isDirectionAB: Boolean)

    @Query("DELETE FROM FavoriteRoute")
    fun deleteAll()
}
