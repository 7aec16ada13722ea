/*
 * Loads one favorite stop together with its related routes and stops, using two passes over a
 * single prepared statement. The first pass visits every row matching routeId, stopId and
 * direction. It records each distinct routeId and stopId as a key with an empty list in two
 * ArrayMaps. reset then rewinds the statement, and the maps go to fetchRoutes and fetchStops on
 * FavoriteStopDaoImpl. The second pass reads the first row and takes its lists from the maps by
 * key. The connection arrives as Any? and is cast to SQLiteConnection, so any other argument
 * throws ClassCastException.
 */
package app.transport.db

import com.lannedor.transport.data.FavoriteStopFull
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import java.io.Serializable

/**
 * Type 0 loads a single favorite stop together with its routes and stops; any other type throws
 * IllegalArgumentException.
 */
class StopFavoriteLoader: Function1<Any?, Any?> {

    /**
     * Always 0 here, since the only constructor sets it, so invoke takes its query branch.
     */
    val type: Int
    /**
     * Holds the routeId String, which is cast back to String when bound.
     */
    val actions: Any
    /**
     * Holds the stopId String.
     */
    val targets: Serializable
    val value: Boolean
    /**
     * The FavoriteStopDaoImpl whose fetchRoutes and fetchStops are called during invoke.
     */
    val _this: Any

    constructor(
        ctx: String,
        targets: String,
        value: Boolean,
        _this: FavoriteStopDaoImpl
    ) {

                this.type = 0
                this.actions = ctx
                this.targets = targets
                this.value = value
                this._this = _this
    }


    override fun invoke(_connection: Any?): Any? {

        when(this.type){
            0 -> {

                val _sql = "SELECT * FROM stop_favorites WHERE routeId =? AND stopId =? AND isDirectionAB =?"
                val value = _connection as SQLiteConnection
                val statement = value.prepare(_sql)
                try {
                    statement.bindText(1, this.actions as String)
                    statement.bindText(2, this.targets as String)

                    statement.bindLong(3, (if (this.value) 1 else 0).toLong())

                    val _cursorIndexOfRouteId = getColumnIndexOrThrow(statement, "routeId")
                    val _cursorIndexOfStopId = getColumnIndexOrThrow(statement, "stopId")
                    val _cursorIndexOfIsDirectionAB = getColumnIndexOrThrow(statement, "isDirectionAB")
                    val _collectionRoutes = ArrayMap<String, MutableList<Route2>>(0)
                    val _collectionStops = ArrayMap<String, MutableList<Stop2>>(0)

                    // Each row adds its keys once. Rows (R1, S1) and (R1, S2) give the single
                    // route key R1 and the stop keys S1 and S2, each with an empty list.
                    while (statement.step()) {

                        val _key: String
                        _key = statement.getText(_cursorIndexOfRouteId)

                        if (_collectionRoutes.containsKey(_key).not()) {
                            _collectionRoutes.put(_key, ArrayList())
                        }

                        val _key_1: String
                        _key_1 = statement.getText(_cursorIndexOfStopId)

                        if (_collectionStops.containsKey(_key_1).not()) {

                            _collectionStops.put(_key_1, ArrayList())
                        }
                    }
                    // reset rewinds the statement so it can be stepped from the first row again.
                    // The three bound values stay in place, so nothing is bound a second time.
                    statement.reset()
                    (this._this as FavoriteStopDaoImpl).fetchRoutes(value, _collectionRoutes)
                    (this._this as FavoriteStopDaoImpl).fetchStops(value, _collectionStops)

                    val _result: FavoriteStopFull?

                    if (statement.step()) {

                        val _tmpRouteId: String

                        _tmpRouteId = statement.getText(_cursorIndexOfRouteId)

                        val _tmpStopId: String

                        _tmpStopId = statement.getText(_cursorIndexOfStopId)

                        val _tmpIsDirectionAB: Boolean;

                        val _tmp: Int = statement.getLong(_cursorIndexOfIsDirectionAB).toInt()

                        _tmpIsDirectionAB = (_tmp == 0).not()

                        val _tmpRoutesCollection: MutableList<Route2>

                        val _key_2: String = statement.getText(_cursorIndexOfRouteId)

                        // The first pass added this key from the same row, so getValue finds it.
                        // getValue throws NoSuchElementException for an absent key.
                        val _tmpItem: MutableList<Route2>? = _collectionRoutes.getValue(_key_2)

                        _tmpRoutesCollection = _tmpItem!!

                        val _tmpStopsCollection: MutableList<Stop2>

                        val _key_3: String = statement.getText(_cursorIndexOfStopId)

                        val _tmpItem_1: MutableList<Stop2>? = _collectionStops.getValue(_key_3)

                        _tmpStopsCollection = _tmpItem_1!!

                        // The result holds the very list objects stored in the maps, so whatever
                        // the fetch calls put into them is what the caller receives.
                        _result = FavoriteStopFull(
                            _tmpRouteId, _tmpStopId, _tmpIsDirectionAB,
                            _tmpRoutesCollection, _tmpStopsCollection
                        )

                    } else {

                        // With no matching row the result is null, though the fetch calls have
                        // already run with empty maps.
                        _result = null
                    }

                    return _result

                } finally {

                    // Closing in finally releases the statement whether the load returns a result,
                    // returns null or throws.
                    statement.close()
                }

            }
            else -> throw IllegalArgumentException("type $type")
        }
    }
}
