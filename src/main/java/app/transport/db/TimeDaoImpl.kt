/*
 * Gives Room access to the times table. Writes run through performBlocking on a writable
 * connection inside a transaction. The three load methods return LiveData that Room's invalidation
 * tracker recomputes whenever times changes. Bulk writes go through TimeWriteAction, which uses
 * this object's adapter and, in replace mode, calls back into deleteAll and insertItems. Each read
 * prepares its statement inside the compute block, looks up the column indices by name and closes
 * the statement in finally.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.lannedor.transport.dao.TimeDao
import com.lannedor.transport.data.Time

class TimeDaoImpl(
    val db: RoomDatabase
) : TimeDao {

    /**
     * TimeWriteAction inserts through this adapter directly. Its INSERT OR IGNORE skips any row
     * that breaks a uniqueness constraint, including a repeat within the same list.
     */
    val adapter = TimeInsertAdapter()

    override fun deleteAll() {
        performBlocking(db, false, true) { sqlConnection: SQLiteConnection ->
            val preparedStatement = sqlConnection.prepare("DELETE FROM times")
            try {
                preparedStatement.step()
            } finally {
                preparedStatement.close()
            }
        }
    }

    override fun insertItems(items: List<Time>) {
        // Mode 1 makes TimeWriteAction insert the whole list through the adapter, on the
        // transaction's connection.
        performBlocking(db, false, true, TimeWriteAction(this, items, 1))
    }

    override fun insert(item: Time) {
        performBlocking(db, false, true) { sqlConnection: SQLiteConnection ->
            adapter.insert(sqlConnection, item)
        }
    }

    override fun updateData(items: List<Time>) {
        // Mode 0 clears the table and then inserts, all inside this outer writable transaction.
        // The delete has to come first, or it would also remove the rows just inserted.
        performBlocking(db, false, true, TimeWriteAction(this, items, 0))
    }

    override fun loadAll(): LiveData<List<Time>> {
        val sql = "SELECT * FROM times"

        // Recomputed each time the times table is invalidated, so observers get a fresh full list
        // after every write.
        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("times"),
            inTransaction = false
        ) { sqlConnection ->
            val statement = sqlConnection.prepare(sql)
            try {
                val list = mutableListOf<Time>()

                // The indices are looked up by name once per run, because SELECT * sets no column
                // order in this code. A missing column throws instead of being misread.
                val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                val stopIdIndex = getColumnIndexOrThrow(statement, "stopId")
                val stopOrderIndex = getColumnIndexOrThrow(statement, "stopOrder")
                val timeArrivalIndex = getColumnIndexOrThrow(statement, "timeArrival")
                val timeDepartureIndex = getColumnIndexOrThrow(statement, "timeDeparture")
                val stopNameIndex = getColumnIndexOrThrow(statement, "stopName")

                while (statement.step()) {
                    list.add(
                        Time(
                            tripId = statement.getLong(tripIdIndex).toInt(),
                            stopId = statement.getText(stopIdIndex),
                            stopOrder = statement.getLong(stopOrderIndex).toInt(),
                            timeArrival = statement.getText(timeArrivalIndex),
                            timeDeparture = statement.getText(timeDepartureIndex),
                            stopName = statement.getText(stopNameIndex)
                        )
                    )
                }
                // The list is the result of the compute block, and it is complete before finally
                // closes the statement.
                list
            } finally {
                statement.close()
            }
        }
    }

    override fun loadBy(tripId: String): LiveData<List<Time>> {
        val sql = "SELECT * FROM times WHERE tripId = ? ORDER BY stopOrder"

        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("times"),
            inTransaction = false
        ) { sqlConnection ->
            val statement = sqlConnection.prepare(sql)
            try {
                statement.bindText(1, tripId)

                val list = mutableListOf<Time>()

                val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                val stopIdIndex = getColumnIndexOrThrow(statement, "stopId")
                val stopOrderIndex = getColumnIndexOrThrow(statement, "stopOrder")
                val timeArrivalIndex = getColumnIndexOrThrow(statement, "timeArrival")
                val timeDepartureIndex = getColumnIndexOrThrow(statement, "timeDeparture")
                val stopNameIndex = getColumnIndexOrThrow(statement, "stopName")

                while (statement.step()) {
                    list.add(
                        Time(
                            tripId = statement.getLong(tripIdIndex).toInt(),
                            stopId = statement.getText(stopIdIndex),
                            stopOrder = statement.getLong(stopOrderIndex).toInt(),
                            timeArrival = statement.getText(timeArrivalIndex),
                            timeDeparture = statement.getText(timeDepartureIndex),
                            stopName = statement.getText(stopNameIndex)
                        )
                    )
                }
                list
            } finally {
                statement.close()
            }
        }
    }

    override fun loadBy(stopId: String, ids: List<String>): LiveData<List<Time>> {
        val sb = StringBuilder()
        sb.append("SELECT * FROM times WHERE stopId = ?")
        sb.append(" AND tripId IN (")
        // With ids ["5", "9"], the SQL ends with tripId IN (?,?) ORDER BY timeDeparture. The stop
        // id binds at 1 and the trip ids at 2 and 3.
        appendPlaceholders(sb, ids.size)
        sb.append(") ORDER BY timeDeparture")

        val sql = sb.toString()

        return db.invalidationTracker.createLiveData(
            tableNames = arrayOf("times"),
            inTransaction = false
        ) { sqlConnection ->
            val statement = sqlConnection.prepare(sql)
            try {
                // bind stopId
                statement.bindText(1, stopId)

                // bind each tripId
                var index = 2
                // The values bind in the order of ids, starting right after the stop id at
                // parameter 1. There is one placeholder for each id, since the count came from
                // ids.size.
                ids.forEach { tripId ->
                    statement.bindText(index, tripId)
                    index++
                }

                val list = mutableListOf<Time>()

                val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                val stopIdIndex = getColumnIndexOrThrow(statement, "stopId")
                val stopOrderIndex = getColumnIndexOrThrow(statement, "stopOrder")
                val timeArrivalIndex = getColumnIndexOrThrow(statement, "timeArrival")
                val timeDepartureIndex = getColumnIndexOrThrow(statement, "timeDeparture")
                val stopNameIndex = getColumnIndexOrThrow(statement, "stopName")

                while (statement.step()) {
                    list.add(
                        Time(
                            tripId = statement.getLong(tripIdIndex).toInt(),
                            stopId = statement.getText(stopIdIndex),
                            stopOrder = statement.getLong(stopOrderIndex).toInt(),
                            timeArrival = statement.getText(timeArrivalIndex),
                            timeDeparture = statement.getText(timeDepartureIndex),
                            stopName = statement.getText(stopNameIndex)
                        )
                    )
                }
                list
            } finally {
                statement.close()
            }
        }
    }

}
