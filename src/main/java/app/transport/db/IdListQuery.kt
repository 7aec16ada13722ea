/*
 * Runs a prepared IN-list query on a connection and maps its rows to a list, as a function object
 * that Room's perform helpers invoke. The caller builds the SQL with one placeholder per entry of
 * ids and picks the row shape with operation: 0 reads RouteStop rows by column name, and any other
 * value reads a Stop2 id and name from the first two columns. The statement is closed in finally
 * whether mapping finishes or throws.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.Stop2

class IdListQuery(
    private val sql: String,
    private val ids: List<String>,
    private val operation: Int,
) : Function1<SQLiteConnection, Any> {
    /**
     * The list is returned as Any; each caller casts it back to the type its operation produces.
     */
    override fun invoke(p1: SQLiteConnection): Any = when (operation) {
        0 -> {
            val _stmt: SQLiteStatement = p1.prepare(sql)
            try {
                var _argIndex: Int = 1
                // Ids are bound in list order from index 1, e.g. ["s1","s2"] binds s1 to 1 and s2
                // to 2, so the SQL needs exactly ids.size placeholders.
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // Missing columns throw here, before any row is read.
                val _columnIndexOfStopId: Int = getColumnIndexOrThrow(_stmt, "stopId")
                val _columnIndexOfRouteId: Int = getColumnIndexOrThrow(_stmt, "routeId")
                val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
                val _columnIndexOfRouteType: Int = getColumnIndexOrThrow(_stmt, "routeType")
                val _result: MutableList<RouteStop> =
                    mutableListOf<RouteStop>()
                while (_stmt.step()) {
                    val _item_1: RouteStop
                    val _tmpStopId: String
                    _tmpStopId = _stmt.getText(_columnIndexOfStopId)
                    val _tmpRouteId: String
                    _tmpRouteId = _stmt.getText(_columnIndexOfRouteId)
                    val _tmpShortName: String
                    _tmpShortName = _stmt.getText(_columnIndexOfShortName)
                    val _tmpRouteType: String
                    _tmpRouteType = _stmt.getText(_columnIndexOfRouteType)
                    _item_1 =
                        RouteStop(_tmpStopId,_tmpRouteId,_tmpShortName,_tmpRouteType)
                    _result.add(_item_1)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        else -> {
            val _stmt: SQLiteStatement = p1.prepare(sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in ids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _result: MutableList<Stop2> =
                    mutableListOf<Stop2>()
                while (_stmt.step()) {
                    val _item_1: Stop2
                    val _tmpId: String
                    // Positional reads need id selected first and name second, as getNamesByIds
                    // does; lat and lon are never set on these stops.
                    _tmpId = _stmt.getText(0)
                    val _tmpName: String?
                    if (_stmt.isNull(1)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(1)
                    }
                    _item_1 = Stop2(_tmpId, _tmpName)
                    _result.add(_item_1)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }
}
