/*
 * Writes and queries the stop_times table of a Room database. insertAll and deleteAll each run on
 * a writable connection inside a transaction through performBlocking. getDeparturesForStopsFlow
 * builds SQL sized to its two id lists and passes it, with the bound values, to a StopTimeQuery
 * that a Room Flow runs again whenever any of the four joined tables changes. StopTimeQuery reads
 * the result columns by position, so it depends on the order of the SELECT list.
 */
package app.transport.db

import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import androidx.room.RoomDatabase
import com.lannedor.transport.dao.StopTimeDao
import com.lannedor.transport.data.StopDepartureIndexed
import com.lannedor.transport.data.StopTime
import kotlinx.coroutines.flow.Flow

public class StopTimeDaoImpl(
    __db: RoomDatabase,
) : StopTimeDao {
    public val __db: RoomDatabase

    public val __insertAdapterOfStopTime: MultiEntityInsertAdapter

     init {
        this.__db = __db
        this.__insertAdapterOfStopTime = MultiEntityInsertAdapter(6)
    }

    public override fun insertAll(stopTimes: List<StopTime>): Unit {
        // The flags ask for a writable connection inside a transaction, so if the adapter throws
        // partway through the list, the insert is rolled back as a whole.
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            __insertAdapterOfStopTime.insert(_connection, stopTimes)
        }
    }

    public override fun deleteAll(): Unit {
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            val _sql: String = "DELETE FROM stop_times"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
            }
        }
    }

    public override fun getDeparturesForStopsFlow(
        stopIds: List<String>,
        serviceIds: List<String>,
        departureFrom: Int,
        departureTo: Int,
    ): Flow<List<StopDepartureIndexed>> {
        val _stopIdCount: Int = stopIds.size
        val _serviceIdCount: Int = serviceIds.size
        // The number of placeholders follows the list sizes, so the SQL text differs from call to
        // call. With 2 stop ids and 3 service ids, the WHERE clause gets IN (?,?) and IN (?,?,?).
        val _sql: String = buildString {
            append("\n")
            append("        SELECT st.tripId, st.stopId, st.departureSeconds, st.stopSequence,\n")
            append("               t.routeId, t.direction, t.lastStopId,\n")
            append("               s.name AS lastStopName,\n")
            append("               r.shortName, r.type AS routeType\n")
            append("        FROM stop_times st\n")
            // The inner joins drop stop times whose trip or route row is missing. The LEFT JOIN
            // keeps trips whose lastStopId matches no stop, and lastStopName is then null.
            append("        JOIN trips t ON t.id = st.tripId\n")
            append("        JOIN routes r ON r.id = t.routeId\n")
            append("        LEFT JOIN stops s ON s.id = t.lastStopId\n")
            append("        WHERE st.stopId IN (")
            appendPlaceholders(this, _stopIdCount)
            append(")")
            append("\n")
            append("          AND t.serviceId IN (")
            appendPlaceholders(this, _serviceIdCount)
            append(")")
            append("\n")
            // BETWEEN includes both ends, so from 28800 to 32400 keeps departures at exactly 28800
            // and at exactly 32400.
            append("          AND st.departureSeconds BETWEEN ")
            append("?")
            append(" AND ")
            append("?")
            append("\n")
            append("        ORDER BY st.departureSeconds")
            append("\n")
            append("        ")
        }
        // Room watches these four tables and runs the query again after a change to any of them,
        // including a change to stops that only alters lastStopName.
        return createFlow(
            __db,
            false,
            arrayOf("stop_times", "trips", "routes", "stops"),
            StopTimeQuery(_sql, stopIds, _stopIdCount, serviceIds, _serviceIdCount, departureFrom, departureTo),
        )
    }
}
