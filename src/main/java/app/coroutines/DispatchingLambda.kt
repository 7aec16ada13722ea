/*
 * Runs one of four routines picked by caseId, casting receiver and argument to the types that
 * routine needs, so one function object can stand for several one-argument callbacks. Case 4 loads
 * every favourite-stop row with its related routes and stops, using two passes over one statement.
 * Case 14 builds a RouteStop, case 15 runs a block inside a database transaction, and case 16
 * turns one timetable entry into a count of seconds. A wrong receiver or argument type fails with
 * ClassCastException, and any other caseId throws IllegalArgumentException.
 */
package app.coroutines

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.collection.ArrayMap
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.StopRouteRaw
import com.lannedor.transport.data.FavoriteStopFull
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.StopTime
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.db.AppDatabase
import app.transport.db.FavoriteStopDaoImpl

/**
 * Single-argument function object whose behaviour is selected by [caseId] and which works on [receiver].
 */
class DispatchingLambda(val receiver: Any?, val caseId: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (caseId) {
        4 -> {
            val dao = (receiver as FavoriteStopDaoImpl)
            val _connection = (argument as SQLiteConnection)
            val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM stop_favorites")
            try {
                val _cursorIndexOfRouteId: Int = getColumnIndexOrThrow(_stmt, "routeId")
                val _cursorIndexOfStopId: Int = getColumnIndexOrThrow(_stmt, "stopId")
                val _cursorIndexOfDirectionAB: Int = getColumnIndexOrThrow(_stmt, "isDirectionAB")
                // The first pass only gathers keys. Each distinct routeId and stopId gets one
                // empty list, and the containsKey checks make rows that share a key point at the
                // same list. For rows (r1, s1) and (r1, s2), the route map ends with one key and
                // the stop map with two.
                val _collectionAllStopFavorites: ArrayMap<String, MutableList<Route2>> = ArrayMap<String, MutableList<Route2>>(0)
                val _collectionStopFavorite: ArrayMap<String, MutableList<Stop2>> = ArrayMap<String, MutableList<Stop2>>(0)
                while (_stmt.step()) {
                    val _key: String = _stmt.getText(_cursorIndexOfRouteId)
                    if (!_collectionAllStopFavorites.containsKey(_key)) {
                        _collectionAllStopFavorites[_key] = arrayListOf<Route2>()
                    }
                    val _key_1: String = _stmt.getText(_cursorIndexOfStopId)
                    if (!_collectionStopFavorite.containsKey(_key_1)) {
                        _collectionStopFavorite[_key_1] = arrayListOf<Stop2>()
                    }
                }
                // Rewinds the statement so the second loop reads the same rows again from the
                // start.
                _stmt.reset()
                // Both maps, holding keys and empty lists, are handed to the DAO fetch methods
                // before the second pass reads the lists back by key, so this order has to stay.
                dao.fetchRoutes(_connection, _collectionAllStopFavorites)
                dao.fetchStops(_connection, _collectionStopFavorite)
                val _result: ArrayList<FavoriteStopFull> = arrayListOf<FavoriteStopFull>()
                while (_stmt.step()) {
                    val _item: FavoriteStopFull
                    val _tmpRouteId: String
                    _tmpRouteId = _stmt.getText(_cursorIndexOfRouteId)
                    val _tmpStopId: String
                    _tmpStopId = _stmt.getText(_cursorIndexOfStopId)
                    val _tmpIsDirectionAB: Boolean
                    val _tmp: Int
                    // The flag column is read as an integer and any non-zero value counts as true,
                    // so 1 gives true and 0 gives false.
                    _tmp = _stmt.getLong(_cursorIndexOfDirectionAB).toInt()
                    _tmpIsDirectionAB = (_tmp != 0)
                    val _tmpAllStopFavorites: List<Route2>
                    val _key_2: String
                    _key_2 = _stmt.getText(_cursorIndexOfRouteId)
                    // getValue throws if a key is absent, but the first pass inserted every
                    // routeId and stopId the statement returns.
                    _tmpAllStopFavorites = _collectionAllStopFavorites.getValue(_key_2)
                    val _tmpStopFavorite: List<Stop2>
                    val _key_3: String
                    _key_3 = _stmt.getText(_cursorIndexOfStopId)
                    _tmpStopFavorite = _collectionStopFavorite.getValue(_key_3)
                    _item = FavoriteStopFull(_tmpRouteId,_tmpStopId,_tmpIsDirectionAB,_tmpAllStopFavorites,_tmpStopFavorite)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or a fetch
                // throws.
                _stmt.close()
            }
        }
        14 -> {
            val raw = receiver as StopRouteRaw
            val stopId = argument as String
            // The stop id comes from the argument, while route id, short name and type are copied
            // from the raw row.
            RouteStop(stopId, raw.routeId, raw.shortName, raw.type)
        }
        15 -> {
            val database = receiver as AppDatabase
            val block = argument as Function0<*>
            // Whatever the block returns is discarded, and the caller always gets Unit.
            database.runInTransaction { block() }
            Unit
        }
        16 -> {
            val pack = receiver as TimePack
            val index = argument as Int
            // The entry must be exactly two colon-separated integers; "07:45" gives 7 * 3600 + 45
            // * 60 = 27900. An index outside times, a value with one or three parts, or a
            // non-numeric part such as "7a:45" each give null instead of a StopTime.
            pack.times.getOrNull(index)?.split(":")?.let {
                if (it.size == 2) {
                    it[0].toIntOrNull()?.let { h ->
                        it[1].toIntOrNull()?.let { m ->
                            h to m
                        }
                    }
                } else {
                    null
                }
            }?.let { time ->
                time.first * 3600 + time.second * 60
            }?.let {
                // The same index picks the stop from stops and is stored in the StopTime along
                // with the trip id and the computed seconds.
                StopTime(pack.tripId, pack.stops[index], index, it)
            }
        }
        else -> throw IllegalArgumentException("caseId $caseId")
    }
}
