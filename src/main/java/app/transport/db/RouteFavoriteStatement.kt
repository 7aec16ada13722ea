/*
 * Runs one of two fixed statements against route_favorites for a routeId and direction pair, as
 * the block Room calls with a SQLiteConnection. Type 0 deletes the matching rows and returns Unit.
 * Any other type reads at most one row into a FavoriteRoute, or returns null. FavoriteRouteDaoImpl
 * uses type 0 inside a write transaction and type 1 as the query behind a LiveData.
 */
package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.lannedor.transport.data.FavoriteRoute

class RouteFavoriteStatement(
    val type: Int,
    val routeId: String,
    val isDirectionAB: Boolean
): Function1<SQLiteConnection, Any?> {

    override fun invoke(_connection: SQLiteConnection): Any? {
        when(this.type){
            0 -> {
                val _sql = "DELETE FROM route_favorites WHERE routeId =? AND isDirectionAB =?"
                val _stmt = _connection.prepare(_sql)
                try {
                    _stmt.bindText(1, this.routeId)
                    // The flag is bound as 1 or 0, the encoding MultiEntityInsertAdapter uses when
                    // storing it, so false binds 0.
                    _stmt.bindLong(2, (if (this.isDirectionAB) 1 else 0).toLong())
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Unit is returned because the block's result type is Any? and a delete has no
                // value to give back.
                return Unit
            }
            else -> {
                val _sql = "SELECT * FROM route_favorites WHERE routeId =? AND isDirectionAB =?"
                val _stmt = _connection.prepare(_sql)
                try {
                    _stmt.bindText(1, this.routeId)
                    _stmt.bindLong(2, (if (this.isDirectionAB) 1 else 0).toLong())
                    val _cursorIndexOfRouteId = getColumnIndexOrThrow(_stmt, "routeId")
                    val _cursorIndexOfIsDirectionAB =
                        getColumnIndexOrThrow(_stmt, "isDirectionAB")
                    val _result: FavoriteRoute?
                    if (_stmt.step()) {
                        val _tmpRouteId: String
                        _tmpRouteId = _stmt.getText(_cursorIndexOfRouteId)
                        val _tmpIsDirectionAB: Boolean
                        val _tmp: Int = _stmt.getLong(_cursorIndexOfIsDirectionAB).toInt()
                        // Any non-zero stored value counts as true.
                        _tmpIsDirectionAB = _tmp != 0
                        _result = FavoriteRoute(_tmpRouteId, _tmpIsDirectionAB)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // Closing in finally releases the statement whether the read returns or
                    // throws.
                    _stmt.close()
                }
            }
        }
    }
}
