/*
 * Runs one of several single-parameter queries, chosen by kind, and returns the mapped rows as a
 * list typed Any. Callers construct it with the text value to bind and the kind, then hand it to
 * Room's LiveData, Flow or perform helpers, which invoke it with a connection. Kinds 0 and 1 run
 * the same route-by-type query, kind 2 loads stops by id, kind 3 loads a trip's times ordered by
 * stop order, and any other kind throws IllegalArgumentException. Each branch closes its statement
 * in finally, including when mapping throws.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.Time

/**
 * argument is bound as text to the only placeholder in each query branch.
 */
class SingleArgQuery(
    private val argument: String,
    private val kind: Int,
) : Function1<Any?, Any> {
    /**
     * p1 is typed Any? and each query branch casts it to SQLiteConnection, so passing any other
     * object throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        // Routes of one type ordered by shortNameIndex. Rows whose shortNameIndex is NULL come
        // first, since SQLite sorts NULL before other values in ascending order.
        0 -> {
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM routes WHERE type = ? ORDER BY shortNameIndex")
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, argument)
                // Columns are found by name because of SELECT *, and a missing one throws before
                // any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
                val _columnIndexOfShortNameIndex: Int = getColumnIndexOrThrow(_stmt, "shortNameIndex")
                val _result: MutableList<Route2> =
                    mutableListOf<Route2>()
                while (_stmt.step()) {
                    val _item: Route2
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpShortName: String
                    _tmpShortName = _stmt.getText(_columnIndexOfShortName)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpColor: String
                    _tmpColor = _stmt.getText(_columnIndexOfColor)
                    // A NULL shortNameIndex stays null; otherwise the long is narrowed with toInt.
                    val _tmpShortNameIndex: Int?
                    if (_stmt.isNull(_columnIndexOfShortNameIndex)) {
                        _tmpShortNameIndex = null
                    } else {
                        _tmpShortNameIndex = _stmt.getLong(_columnIndexOfShortNameIndex).toInt()
                    }
                    _item =
                        Route2(_tmpId,_tmpShortName,_tmpName,_tmpType,_tmpColor,_tmpShortNameIndex)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        // Same SQL and mapping as kind 0; RouteDaoImpl uses kind 0 for LiveData and kind 1 for
        // Flow.
        1 -> {
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM routes WHERE type = ? ORDER BY shortNameIndex")
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, argument)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
                val _columnIndexOfShortNameIndex: Int = getColumnIndexOrThrow(_stmt, "shortNameIndex")
                val _result: MutableList<Route2> =
                    mutableListOf<Route2>()
                while (_stmt.step()) {
                    val _item: Route2
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpShortName: String
                    _tmpShortName = _stmt.getText(_columnIndexOfShortName)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpColor: String
                    _tmpColor = _stmt.getText(_columnIndexOfColor)
                    val _tmpShortNameIndex: Int?
                    if (_stmt.isNull(_columnIndexOfShortNameIndex)) {
                        _tmpShortNameIndex = null
                    } else {
                        _tmpShortNameIndex = _stmt.getLong(_columnIndexOfShortNameIndex).toInt()
                    }
                    _item =
                        Route2(_tmpId,_tmpShortName,_tmpName,_tmpType,_tmpColor,_tmpShortNameIndex)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        // Stops whose id equals argument, returned as a list that is empty when nothing matches.
        2 -> {
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM stops WHERE id = ?")
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, argument)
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
                    // lat and lon are not constructor parameters, so they are set after
                    // construction and stay null for NULL columns.
                    _item = Stop2(_tmpId, _tmpName)
                        _item.lat = if (_stmt.isNull(_columnIndexOfLat)) null else _stmt.getDouble(_columnIndexOfLat)
                        _item.lon = if (_stmt.isNull(_columnIndexOfLon)) null else _stmt.getDouble(_columnIndexOfLon)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        3 -> {
            // A trip's stop times sorted by stopOrder, e.g. stored orders 3, 1, 2 come back as 1,
            // 2, 3.
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM times WHERE tripId = ? ORDER BY stopOrder")
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, argument)
                val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
                val _columnIndexOfStopId: Int = getColumnIndexOrThrow(_stmt, "stopId")
                val _columnIndexOfStopOrder: Int = getColumnIndexOrThrow(_stmt, "stopOrder")
                val _columnIndexOfTimeArrival: Int = getColumnIndexOrThrow(_stmt, "timeArrival")
                val _columnIndexOfTimeDeparture: Int = getColumnIndexOrThrow(_stmt, "timeDeparture")
                val _columnIndexOfStopName: Int = getColumnIndexOrThrow(_stmt, "stopName")
                val _result: MutableList<Time> =
                    mutableListOf<Time>()
                while (_stmt.step()) {
                    val _item: Time
                    val _tmpTripId: Int
                    // Integer columns are read as Long and narrowed with toInt, which keeps only
                    // the low 32 bits of out-of-range values.
                    _tmpTripId = _stmt.getLong(_columnIndexOfTripId).toInt()
                    val _tmpStopId: String
                    _tmpStopId = _stmt.getText(_columnIndexOfStopId)
                    val _tmpStopOrder: Int
                    _tmpStopOrder = _stmt.getLong(_columnIndexOfStopOrder).toInt()
                    val _tmpTimeArrival: String
                    _tmpTimeArrival = _stmt.getText(_columnIndexOfTimeArrival)
                    val _tmpTimeDeparture: String
                    _tmpTimeDeparture = _stmt.getText(_columnIndexOfTimeDeparture)
                    _item =
                        Time(_tmpTripId,_tmpStopId,_tmpStopOrder,_tmpTimeArrival,_tmpTimeDeparture)
                        // stopName is read from the same row as non-null text and assigned after
                        // construction.
                        _item.stopName = _stmt.getText(_columnIndexOfStopName)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
