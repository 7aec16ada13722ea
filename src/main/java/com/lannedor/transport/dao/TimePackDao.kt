/*
 * Room DAO for TimePack rows. They can be read all at once as LiveData, read blocking in full, or
 * read in pages through loadBatch, whose LIMIT and OFFSET step through the table in SQLite's scan
 * order. The table can also be replaced wholesale.
 */
package com.lannedor.transport.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lannedor.transport.data.TimePack

@Dao
interface TimePackDao {

    @Query("SELECT * FROM TimePack")
    fun loadAll(): LiveData<List<TimePack>>

    /**
     * Blocking: runs on the calling thread and loads the whole table into memory at once.
     */
    @Query("SELECT * FROM TimePack")
    fun loadAllBlocking(): List<TimePack>

    /** Paginated load */
    @Query("SELECT * FROM TimePack LIMIT :limit OFFSET :offset")
    fun loadBatch(limit: Int, offset: Int): List<TimePack>

    /**
     * Emits null when no row has this trip id.
     */
    @Query("SELECT * FROM TimePack WHERE tripId = :tripId")
    fun loadByTrip(tripId: Int): LiveData<TimePack?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<TimePack>)

    @Query("DELETE FROM TimePack")
    fun deleteAll()

    /**
     * Unlike the other DAOs, the list is non-null. An empty list still clears the table inside the
     * transaction.
     */
    @Transaction
    fun insertData(items: List<TimePack>) {
        deleteAll()
        insertItems(items)
    }
}
