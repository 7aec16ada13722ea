/*
 * Provides data access for trips and their time packs on the database's connection API. Queries
 * get one placeholder per list element, are bound by position, and are read into TimePack or
 * StopDepartureRaw. Observed reads are LiveData or Flow over time_packs and trips, plus routes for
 * departures, so writes to those tables re-run them. Writes run through performBlocking in a write
 * transaction. fetchTimes fills per-trip lists from a map of trip ids.
 */
package app.transport.db

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import app.coroutines.CasesDispatcher
import app.coroutines.MultiLambda1
import com.lannedor.transport.dao.TripDao
import com.lannedor.transport.data.StopDepartureRaw
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.TimePackGroup
import com.lannedor.transport.data.Trip
import converters.Converters
import kotlinx.coroutines.flow.Flow

/**
 * DAO for trips; a trip's stops and times are its row in time_packs, whose stop list is matched
 * with the LIKE patterns the callers build ("[id,%", "% id,%", "% id]%").
 */
@Suppress("UNCHECKED_CAST")
class TripDaoImpl(__db: RoomDatabase) : TripDao {
    private val database: RoomDatabase = __db

    val helper: MultiEntityInsertAdapter = MultiEntityInsertAdapter(8)

    override fun getTimesForStop(routeId: String, direction: List<String>, serviceId: List<String>, stopId: String, stopId2: String, stopId3: String): LiveData<List<TimePack>> {
        val _sb = StringBuilder("SELECT time_packs.* FROM time_packs JOIN trips ON trips.id = time_packs.tripId WHERE trips.routeId = ? AND trips.direction IN (")
        appendPlaceholders(_sb, direction.size)
        _sb.append(") AND trips.serviceId IN (")
        appendPlaceholders(_sb, serviceId.size)
        _sb.append(") AND (time_packs.stops LIKE ? OR time_packs.stops LIKE ? OR time_packs.stops LIKE ?)")
        // Arguments follow the placeholder order: route, each direction, each service id, then the
        // three stop patterns. For example, two directions and one service id bind the route at 1,
        // the directions at 2–3, the service at 4 and the patterns at 5–7.
        val _args = listOf(routeId) + direction + serviceId + listOf(stopId, stopId2, stopId3)
        // The LiveData reads outside a transaction and re-runs whenever time_packs or trips
        // change.
        return database.invalidationTracker.createLiveData(arrayOf("time_packs", "trips"), false) { _connection: SQLiteConnection ->
            val _stmt = _connection.prepare(_sb.toString())
            try {
                _args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
                val _result = ArrayList<TimePack>()
                while (_stmt.step()) _result.add(readTimePack(_stmt))
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Unlike getTimesForStop, this read runs in a transaction and hands the query to
     * CasesDispatcher kind 4 with this DAO. The cast to TimePackGroup lists relies on that
     * lambda's result type.
     */
    override fun loadFirstByRouteDirection(routeId: String, direction: String): LiveData<List<TimePackGroup>> =
        database.invalidationTracker.createLiveData(arrayOf("time_packs", "trips"), true, CasesDispatcher(4, routeId, direction, this)) as LiveData<List<TimePackGroup>>

    override fun updateLastStopId(tripId: Int, lastStopId: String) {
        performBlocking(database, false, true, TripLastStopUpdate(tripId, 0, lastStopId))
    }

    override fun insertItems(items: List<Trip>) {
        // All trips are inserted through helper within one write transaction, so an exception part
        // way through rolls back the whole batch.
        performBlocking(database, false, true) { _connection: SQLiteConnection -> helper.insert(_connection, items) }
    }

    override fun deleteAll() {
        performBlocking(database, false, true, MultiLambda1(16))
    }

    override fun insertData(items: List<Trip>?) {
        // Runs the interface's default insertData inside one write transaction, so whatever steps
        // it takes commit together.
        performBlocking(database, false, true) { _: SQLiteConnection -> super.insertData(items) }
    }

    override fun getDeparturesForStopFlow(serviceIds: List<String>, stopPattern1: String, stopPattern2: String, stopPattern3: String): Flow<List<StopDepartureRaw>> {
        // Here the three stop patterns are bound first and the service ids after, matching the
        // WHERE clause. GROUP BY t.id leaves one row per trip even when several patterns or packs
        // match it.
        val _sb = StringBuilder(DEPARTURES + "WHERE (tp.stops LIKE ? OR tp.stops LIKE ? OR tp.stops LIKE ?) AND t.serviceId IN (")
        appendPlaceholders(_sb, serviceIds.size)
        _sb.append(") GROUP BY t.id")
        val _args = listOf(stopPattern1, stopPattern2, stopPattern3) + serviceIds
        return createFlow(database, false, arrayOf("time_packs", "trips", "routes")) { _connection: SQLiteConnection ->
            val _stmt = _connection.prepare(_sb.toString())
            try {
                _args.forEachIndexed { i, arg -> _stmt.bindText(i + 1, arg) }
                readDepartures(_stmt)
            } finally {
                _stmt.close()
            }
        }
    }

    override fun getDeparturesForStopsFlow(query: SupportSQLiteQuery): Flow<List<StopDepartureRaw>> {
        // The raw query is copied once, when the flow is created; each re-run prepares its SQL
        // again and reapplies the same bindings.
        val _rawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
        return createFlow(database, false, arrayOf("time_packs", "trips", "routes")) { _connection: SQLiteConnection ->
            val _stmt = _connection.prepare(_rawQuery.sql)
            try {
                _rawQuery.getBindingFunction().invoke(_stmt)
                readDepartures(_stmt)
            } finally {
                _stmt.close()
            }
        }
    }

    /** Fills each trip id's list with its time packs; ids without a pack keep an empty list. */
    fun fetchTimes(_connection: SQLiteConnection, _map: LongSparseArray<ArrayList<TimePack>>) {
        if (_map.isEmpty()) return
        // SQLite caps the number of bound parameters, so more than 999 ids are split by
        // recursiveFetchLongSparseArray into smaller maps, each fetched by a recursive call.
        if (_map.size() > 999) {
            recursiveFetchLongSparseArray(_map, true) { fetchTimes(_connection, it) }
            return
        }
        val _sb = StringBuilder("SELECT * FROM time_packs WHERE tripId IN (")
        appendPlaceholders(_sb, _map.size())
        _sb.append(")")
        val _stmt = _connection.prepare(_sb.toString())
        try {
            for (i in 0 until _map.size()) _stmt.bindLong(i + 1, _map.keyAt(i))
            while (_stmt.step()) {
                val pack = readTimePack(_stmt)
                // Packs whose tripId is not a key are skipped; a trip with several packs gets each
                // one appended in result order.
                _map.get(pack.tripId.toLong())?.add(pack)
            }
        } finally {
            _stmt.close()
        }
    }

    private fun readTimePack(_stmt: SQLiteStatement): TimePack {
        // Columns are looked up by name, and a null text column reaches Converters.fromString as
        // null.
        val text = { name: String -> getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getText(it) } }
        return TimePack(_stmt.getLong(getColumnIndexOrThrow(_stmt, "tripId")).toInt(), Converters.fromString(text("stops")),
            Converters.fromString(text("stopNames")), Converters.fromString(text("times")))
    }

    private fun readDepartures(_stmt: SQLiteStatement): List<StopDepartureRaw> {
        val _result = ArrayList<StopDepartureRaw>()
        while (_stmt.step()) {
            // Columns are read by position, so the query must select tripId, stops, times,
            // routeId, direction, shortName and routeType in that order. DEPARTURES does this, and
            // the raw query of getDeparturesForStopsFlow has to as well.
            _result.add(StopDepartureRaw(_stmt.getLong(0).toInt(), _stmt.getText(1), _stmt.getText(2), _stmt.getText(3),
                _stmt.getText(4), _stmt.getText(5), _stmt.getText(6)))
        }
        return _result
    }

    private companion object {
        // The columns of StopDepartureRaw, in its order; the same select as the callers' raw query.
        const val DEPARTURES = "SELECT tp.tripId, tp.stops, tp.times, t.routeId, t.direction, r.shortName, r.type AS routeType " +
            "FROM time_packs tp JOIN trips t ON t.id = tp.tripId JOIN routes r ON r.id = t.routeId "
    }
}
