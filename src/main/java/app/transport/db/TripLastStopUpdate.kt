/*
 * Sets trips.lastStopId for one trip. In mode 0 the target is a connection, value is bound as the
 * new stop id and id selects the trip row. Other modes throw IllegalArgumentException.
 */
package app.transport.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement


public class TripLastStopUpdate(
    public val id: Int,
    public val mode: Int,
    public val value: Any?,
) : Function1<Any?, Unit> {
    public override operator fun invoke(target: Any?): Unit {
        when (mode) {
            // Mode 0 stores the last stop id of a trip
            0 -> {
                val _connection = target as SQLiteConnection
                val _sql: String = "UPDATE trips SET lastStopId = ? WHERE id = ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // value is cast to String, so a null or non-String value throws before the
                    // statement runs, and finally still closes the statement.
                    _stmt.bindText(_argIndex, value as String)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, id.toLong())
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            else -> throw IllegalArgumentException("mode $mode")
        }
    }
}
