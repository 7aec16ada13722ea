/*
 * Room DAO for Time rows, each tied to a trip and a stop. It reads by trip, or by one stop within
 * a set of trips, and writes single rows, lists or updates.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lannedor.transport.data.Time

@Dao
interface TimeDao {
    @Query("SELECT * FROM Time")
    fun loadAll(): LiveData<List<Time>>

    @Query("SELECT * FROM Time WHERE tripId = :tripId ")
    fun loadBy(tripId: String): LiveData<List<Time>>

    /**
     * Returns times at one stop, limited to the given trip ids; an empty id list matches nothing.
     */
    @Query("SELECT * FROM Time WHERE stopId = :stopId AND tripId IN (:ids) ")
    fun loadBy(stopId: String, ids: List<String>): LiveData<List<Time>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Time)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<Time>)

    @Query("DELETE FROM Time")
    fun deleteAll()

    @Update
    fun updateData(items: List<Time>)
}
