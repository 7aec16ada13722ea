/*
 * Loads every stop inside a latitude/longitude box, as a function that Room's Flow helper calls
 * with a connection each time the query runs.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.Stop2

/**
 * BETWEEN is inclusive at both ends and matches nothing when a minimum exceeds its maximum. A box
 * with minLon 170 and maxLon -170 therefore returns no stops.
 */
class StopsInBoundsQuery(
    private val minLat: Double,
    private val maxLat: Double,
    private val minLon: Double,
    private val maxLon: Double,
) : Function1<SQLiteConnection, Any> {
    override fun invoke(p1: SQLiteConnection): Any {
        val _stmt: SQLiteStatement = p1.prepare("SELECT * FROM stops WHERE lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?")
        try {
            var _argIndex: Int = 1
            // The binding order follows the placeholders: minLat, maxLat, minLon, then maxLon.
            _stmt.bindDouble(_argIndex, minLat)
            _argIndex = 2
            _stmt.bindDouble(_argIndex, maxLat)
            _argIndex = 3
            _stmt.bindDouble(_argIndex, minLon)
            _argIndex = 4
            _stmt.bindDouble(_argIndex, maxLon)
            // Columns are found by name because of SELECT *, and a missing column throws before
            // any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
            val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
            val _result: MutableList<Stop2> =
                mutableListOf<Stop2>()
            while (_stmt.step()) {
                val _item: Stop2
                val _tmpId: String
                _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpName: String?
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName)
                }
                // Only id and name are passed to the constructor; lat and lon are assigned
                // afterwards.
                _item = Stop2(_tmpId, _tmpName)
                    _item.lat = if (_stmt.isNull(_columnIndexOfLat)) null else _stmt.getDouble(_columnIndexOfLat)
                    _item.lon = if (_stmt.isNull(_columnIndexOfLon)) null else _stmt.getDouble(_columnIndexOfLon)
                _result.add(_item)
            }
            // The list is empty when no stop falls inside the box, and the finally block closes
            // the statement after the return value is computed.
            return _result
        } finally {
            _stmt.close()
        }
    }
}
