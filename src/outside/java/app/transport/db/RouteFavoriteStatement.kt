package app.transport.db

import androidx.room.z0_2
import com.lannedor.transport.data.FavoriteRoute
import p8.a_2

class RouteFavoriteStatement(
    val type: Int,
    val routeId: String,
    val isDirectionAB: Boolean
): Function1<a_2, Any?> {

    /**
     * Type 0 deletes the matching favorite and returns Unit. Any other type looks up one favorite
     * and returns it, or null if there is no match.
     */
    override fun invoke(_connection: a_2): Any? {
        when(this.type){
            0 -> {
                val _sql = "DELETE FROM route_favorites WHERE routeId =? AND isDirectionAB =?"
                val _stmt = _connection.U(_sql)
                try {
                    _stmt.b0(1, this.routeId)
                    // The direction is bound as 1 or 0 so it matches the integer form written by
                    // the insert adapter.
                    _stmt.e(2, (if (this.isDirectionAB) 1 else 0).toLong())
                    _stmt.T()
                } finally {
                    _stmt.close()
                }
                return Unit
            }
            else -> {
                val _sql = "SELECT * FROM route_favorites WHERE routeId =? AND isDirectionAB =?"
                val _stmt = _connection.U(_sql)
                try {
                    _stmt.b0(1, this.routeId)
                    _stmt.e(2, (if (this.isDirectionAB) 1 else 0).toLong())
                    val _cursorIndexOfRouteId = z0_2.E(_stmt, "routeId")
                    val _cursorIndexOfIsDirectionAB =
                        z0_2.E(_stmt, "isDirectionAB")
                    val _result: FavoriteRoute?
                    if (_stmt.T()) {
                        val _tmpRouteId: String
                        _tmpRouteId = _stmt.E0(_cursorIndexOfRouteId)
                        val _tmpIsDirectionAB: Boolean
                        val _tmp: Int = _stmt.getLong(_cursorIndexOfIsDirectionAB).toInt()
                        // Any non-zero value counts as true.
                        _tmpIsDirectionAB = _tmp != 0
                        _result = FavoriteRoute(_tmpRouteId, _tmpIsDirectionAB)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
