/*
 * Loads the single time_packs row of one trip for TimePackDaoImpl.loadByTrip. In mode 0 the target
 * is a connection and the trip id is bound. The first row found becomes a TimePack with its three
 * text columns decoded by Converters.fromString, and when no row is found the result is null.
 * Other modes throw IllegalArgumentException.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import converters.Converters
import com.lannedor.transport.data.TimePack

class TimePackByTripQuery(
    val tripId: Int,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(target: Any?): Any? {
        // Only mode 0 uses the value as a trip id; the other modes use it as an offset or a resource id
        when (mode) {
            0 -> {
                val connection = target as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM time_packs WHERE tripId = ?")
                try {
                    statement.bindLong(1, tripId.toLong())
                    val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                    val stopsIndex = getColumnIndexOrThrow(statement, "stops")
                    val stopNamesIndex = getColumnIndexOrThrow(statement, "stopNames")
                    val timesIndex = getColumnIndexOrThrow(statement, "times")
                    // Only one step is taken, so if several rows shared the trip id, only the
                    // first would be returned.
                    if (statement.step()) {
                        val id = statement.getLong(tripIdIndex).toInt()
                        val stops = Converters.fromString(if (statement.isNull(stopsIndex)) null else statement.getText(stopsIndex))
                        val stopNames = Converters.fromString(if (statement.isNull(stopNamesIndex)) null else statement.getText(stopNamesIndex))
                        val timesText: String? = if (!statement.isNull(timesIndex)) {
                            statement.getText(timesIndex)
                        } else {
                            null
                        }
                        // The times column is checked for NULL, like the other two, before it is
                        // decoded.
                        return TimePack(id, stops, stopNames, Converters.fromString(timesText))
                    }
                    // This null becomes the LiveData value when the trip has no row.
                    return null
                } finally {
                    statement.close()
                }
            }
            else -> throw IllegalArgumentException("mode $mode")
        }
    }
}
