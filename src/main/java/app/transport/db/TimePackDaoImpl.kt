/*
 * Gives Room access to time_packs and offers four reads: LiveData of the whole table, LiveData of
 * one trip through TimePackByTripQuery, a blocking read of the whole table, and a blocking read of
 * one page through TimePackBatchAction. Both insert methods share one adapter and run on a
 * writable connection inside a transaction. The blocking reads ask for a read-only connection with
 * no transaction. The two helper classes return Any?, so their results are cast back to the
 * expected types here.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import converters.Converters
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.lannedor.transport.dao.TimePackDao
import com.lannedor.transport.data.TimePack

/**
 * DAO for time_packs, whose list columns are stored as text and decoded by
 * Converters.fromString.
 */
class TimePackDaoImpl(
    val db: RoomDatabase
) : TimePackDao {

    /**
     * Both insert methods use this one instance.
     */
    val adapter = MultiEntityInsertAdapter(7)

    override fun deleteAll() {
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM time_packs").use { statement ->
                statement.step()
            }
        }
    }

    override fun insertItems(items: List<TimePack>) {
        // The whole list is inserted in one transaction, so if the adapter throws, none of it is
        // stored.
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            adapter.insert(connection, items)
        }
    }

    override fun insertData(items: List<TimePack>) {
        // Takes the same path as insertItems, with the same adapter and the same transaction
        // flags.
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            adapter.insert(connection, items)
        }
    }

    override fun loadAll(): LiveData<List<TimePack>> {
        val sql = "SELECT * FROM time_packs"
        // Recomputed each time time_packs is invalidated.
        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("time_packs"),
            inTransaction = false
        ) { connection ->
            connection.prepare(sql).use { stmt ->
                val result = mutableListOf<TimePack>()
                // The columns are found by name once per run, before stepping through the rows.
                val idxTripId = getColumnIndexOrThrow(stmt, "tripId")
                val idxStops = getColumnIndexOrThrow(stmt, "stops")
                val idxStopNames = getColumnIndexOrThrow(stmt, "stopNames")
                val idxTimes = getColumnIndexOrThrow(stmt, "times")
                while (stmt.step()) {
                    // Each row's three list columns are decoded before its TimePack is built.
                    val stops = stmt.getText(idxStops).let { Converters.fromString(it) }
                    val stopNames = stmt.getText(idxStopNames).let { Converters.fromString(it) }
                    val times = stmt.getText(idxTimes).let { Converters.fromString(it) }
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
        // The query object is passed as the compute function, and its mode 0 reads the row. The
        // unchecked cast turns the LiveData of Any? into LiveData<TimePack?>.
        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("time_packs"),
            inTransaction = false,
            TimePackByTripQuery(tripId, 0)
        ) as LiveData<TimePack?>
    }

    override fun loadAllBlocking(): List<TimePack> {
        // Uses a read-only connection with no transaction. The call blocks the caller until the
        // use block has built and returned the full list.
        return performBlocking(db, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT * FROM time_packs").use { statement ->
                val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                val stopsIndex = getColumnIndexOrThrow(statement, "stops")
                val stopNamesIndex = getColumnIndexOrThrow(statement, "stopNames")
                val timesIndex = getColumnIndexOrThrow(statement, "times")

                // apply returns the list itself, which use and then performBlocking pass through
                // as the result.
                mutableListOf<TimePack>().apply {
                    while (statement.step()) {
                        val stops = statement.getText(stopsIndex).let { Converters.fromString(it) }
                        val stopNames = statement.getText(stopNamesIndex).let { Converters.fromString(it) }
                        val times = statement.getText(timesIndex).let { Converters.fromString(it) }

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
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadBatch(limit: Int, offset: Int): List<TimePack> {
        // Mode 0 selects the paging query, and the cast holds because that branch returns an
        // ArrayList<TimePack>.
        return performBlocking(db, true, false, TimePackBatchAction(limit, offset, 0)) as List<TimePack>
    }

}
