package app.coroutines

import androidx.sqlite.SQLiteConnection
import app.transport.db.FavoriteRouteDaoImpl
import com.lannedor.transport.dao.CalendarDao
import com.lannedor.transport.dao.RouteDao
import com.lannedor.transport.dao.StopDao
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.FavoriteRoute
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2

/**
 * Write lambdas of the DAO implementations, run inside their write transaction; [kind] selects the
 * body. The insertData kinds replace the whole table, a null list leaving it empty.
 */
@Suppress("UNCHECKED_CAST")
class JsonFactory(val kind: Int, val dao: Any, val items: Any?) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            // Delete and insert run in the same transaction, so no reader sees a half-replaced
            // table; null items leave it empty.
            5 -> (dao as CalendarDao).run { deleteAll(); insertItems(items as List<Calendar>? ?: emptyList()) }
            // Kinds 6 and 7 append without clearing: 6 takes a list of favourites, 7 a single one.
            6 -> (dao as FavoriteRouteDaoImpl).insertionAdapter.insert(connection, items as List<FavoriteRoute>)
            7 -> (dao as FavoriteRouteDaoImpl).insertionAdapter.insert(connection, items as FavoriteRoute)
            10 -> (dao as RouteDao).run { deleteAll(); insertItems(items as List<Route2>? ?: emptyList()) }
            // Any kind not listed throws rather than writing nothing.
            11 -> (dao as StopDao).run { deleteAll(); insertItems(items as List<Stop2>? ?: emptyList()) }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
