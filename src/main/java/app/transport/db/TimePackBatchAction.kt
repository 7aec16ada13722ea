/*
 * Reads one page of time_packs for TimePackDaoImpl.loadBatch. In mode 0 the target is a
 * connection: the query pages through rows in tripId order, and the three list columns are decoded
 * by Converters.fromString. Any other mode throws IllegalArgumentException. The result is typed
 * Any?, so the caller casts it to List<TimePack>.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import converters.Converters
import com.lannedor.transport.data.TimePack

class TimePackBatchAction(
    val limit: Int,
    val offset: Int,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(target: Any?): Any? {
        when (mode) {
            // Mode 0 loads one page of time packs
            0 -> {
                val connection = target as SQLiteConnection
                // Ordering by tripId keeps pages from overlapping between calls. A limit of 100
                // with an offset of 200 returns rows 201 to 300.
                val statement = connection.prepare("SELECT * FROM time_packs ORDER BY tripId LIMIT ? OFFSET ?")
                try {
                    statement.bindLong(1, limit.toLong())
                    statement.bindLong(2, offset.toLong())
                    val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                    val stopsIndex = getColumnIndexOrThrow(statement, "stops")
                    val stopNamesIndex = getColumnIndexOrThrow(statement, "stopNames")
                    val timesIndex = getColumnIndexOrThrow(statement, "times")
                    val list = ArrayList<TimePack>()
                    while (statement.step()) {
                        val tripId = statement.getLong(tripIdIndex).toInt()
                        // A NULL column passes null to Converters.fromString instead of calling
                        // getText on it.
                        val stops = Converters.fromString(if (statement.isNull(stopsIndex)) null else statement.getText(stopsIndex))
                        val stopNames = Converters.fromString(if (statement.isNull(stopNamesIndex)) null else statement.getText(stopNamesIndex))
                        val times = Converters.fromString(if (statement.isNull(timesIndex)) null else statement.getText(timesIndex))
                        list.add(TimePack(tripId, stops, stopNames, times))
                    }
                    return list
                } finally {
                    statement.close()
                }
            }
            else -> throw IllegalArgumentException("mode $mode")
        }
    }
}
