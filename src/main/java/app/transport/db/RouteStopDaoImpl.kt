/*
 * Stores links between routes and stops. Inserts and wipes run as blocking read-write
 * transactions, and getRoutesForStops reads the links for a set of stops through a suspending
 * read.
 */
package app.transport.db

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.dao.RouteStopDao
import com.lannedor.transport.data.RouteStop

@Suppress("UNCHECKED_CAST")
class RouteStopDaoImpl(
    __db: RoomDatabase
) : RouteStopDao {
    private val database: RoomDatabase = __db

    val helper: MultiEntityInsertAdapter = MultiEntityInsertAdapter(4)

    override fun insertAll(routeStops: List<RouteStop>) {
        // All links are inserted by the helper within one write transaction.
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            helper.insert(_connection, routeStops)
        }
    }

    override fun deleteAll() {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM route_stops")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Builds one placeholder per stop id, e.g. two ids give `stopId IN (?,?)`, then runs a
     * read-only query outside a transaction. IdListQuery with operation 0 binds the ids in order
     * and maps RouteStop rows sorted by routeType and then shortName.
     */
    override suspend fun getRoutesForStops(stopIds: List<String>): List<RouteStop> {
        val _builder: StringBuilder = StringBuilder()
        _builder.append("SELECT * FROM route_stops WHERE stopId IN (")
        val _inputSize: Int = stopIds.size
        appendPlaceholders(_builder, _inputSize)
        _builder.append(") ORDER BY routeType, shortName")
        val _sql: String = _builder.toString()
        return performSuspending(database, true, false, IdListQuery(_sql, stopIds, 0)) as List<RouteStop>
    }
}
