package app.transport.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.z0_2
import com.lannedor.transport.dao.TimePackDao
import com.lannedor.transport.data.TimePack
import dbsupport.EntityAdapter
import sqlite.SqlConnection

/**
 * DAO for time_packs, whose list columns are stored as text and decoded by
 * EntityAdapter.fromString.
 */
class TimePackDaoImpl(
    val db: RoomDatabase
) : TimePackDao {

    /**
     * The argument 7 selects which entity this shared adapter type writes.
     */
    val adapter = MultiEntityInsertAdapter(7)

    override fun deleteAll() {
        EntityAdapter.performBlocking(db, false, true) { connection: SqlConnection ->
            connection.prepare("DELETE FROM time_packs").use { statement ->
                statement.step()
            }
        }
    }

    override fun insertItems(items: List<TimePack>) {
        EntityAdapter.performBlocking(db, false, true) { connection: SqlConnection ->
            adapter.insert(connection, items)
        }
    }

    /**
     * Same write as insertItems.
     */
    override fun insertData(items: List<TimePack>) {
        EntityAdapter.performBlocking(db, false, true) { connection: SqlConnection ->
            adapter.insert(connection, items)
        }
    }

    override fun loadAll(): LiveData<List<TimePack>> {
        val sql = "SELECT * FROM time_packs"
        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("time_packs"),
            inTransaction = false
        ) { connection ->
            connection.prepare(sql).use { stmt ->
                val result = mutableListOf<TimePack>()
                // Columns are looked up by name because SELECT * gives no fixed column order.
                val idxTripId = z0_2.E(stmt, "tripId")
                val idxStops = z0_2.E(stmt, "stops")
                val idxStopNames = z0_2.E(stmt, "stopNames")
                val idxTimes = z0_2.E(stmt, "times")
                while (stmt.step()) {
                    // Unlike TimePackBatchAction, text is read without a null check, so null
                    // columns are not handled here.
                    val stops = stmt.getText(idxStops).let { EntityAdapter.fromString(it) }
                    val stopNames = stmt.getText(idxStopNames).let { EntityAdapter.fromString(it) }
                    val times = stmt.getText(idxTimes).let { EntityAdapter.fromString(it) }
                    result.add(
                        TimePack(
                            tripId = stmt.getLong(idxTripId).toInt(),
                            stops = stops,
                            stopNames = stopNames,
                            times = times
                        )
                    )
                }
                result
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadByTrip(tripId: Int): LiveData<TimePack?> {
        // A missing trip gives null in the LiveData rather than an error.
        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("time_packs"),
            inTransaction = false,
            TimePackByTripQuery(tripId, 0)
        ) as LiveData<TimePack?>
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadAllBlocking(): List<TimePack> {
        // The true/false flags differ from writes and mark this as a read.
        return EntityAdapter.performBlocking(db, true, false) { connection: SqlConnection ->
            connection.prepare("SELECT * FROM time_packs").use { statement ->
                val tripIdIndex = z0_2.E(statement, "tripId")
                val stopsIndex = z0_2.E(statement, "stops")
                val stopNamesIndex = z0_2.E(statement, "stopNames")
                val timesIndex = z0_2.E(statement, "times")

                mutableListOf<TimePack>().apply {
                    while (statement.step()) {
                        val stops = statement.getText(stopsIndex).let { EntityAdapter.fromString(it) }
                        val stopNames = statement.getText(stopNamesIndex).let { EntityAdapter.fromString(it) }
                        val times = statement.getText(timesIndex).let { EntityAdapter.fromString(it) }

                        add(
                            TimePack(
                                tripId = statement.getLong(tripIdIndex).toInt(),
                                stops = stops,
                                stopNames = stopNames,
                                times = times
                            )
                        )
                    }
                }
            }
        } as List<TimePack>
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadBatch(limit: Int, offset: Int): List<TimePack> {
        // With limit 100 and offset 200, the call returns rows 201 to 300 in tripId order.
        return EntityAdapter.performBlocking(db, true, false, TimePackBatchAction(limit, offset, 0)) as List<TimePack>
    }

}
