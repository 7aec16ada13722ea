/*
 * Implements favorite-stop storage on a Room database. Writes go through performBlocking as
 * read-write transactions, and reads come back as LiveData or Flow that Room recomputes when the
 * routes, stops or stop_favorites tables change. fetchRoutes and fetchStops take a map from ids to
 * lists and append matching Route2 or Stop2 rows to those lists in place, using one IN query per
 * batch and splitting maps larger than 999 keys. Inserts are handed to the shared helper adapter,
 * while deletes prepare and close their own statements.
 */
package app.transport.db

import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.coroutines.DispatchingLambda
import com.lannedor.transport.dao.FavoriteStopDao
import com.lannedor.transport.data.FavoriteStop
import com.lannedor.transport.data.FavoriteStopFull
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import kotlinx.coroutines.flow.Flow

/**
 * The unchecked casts in the load methods turn Room's untyped LiveData and Flow into the
 * interface's types; they hold only while each compute object returns the matching list or item.
 */
@Suppress("UNCHECKED_CAST")
class FavoriteStopDaoImpl(
    __db: RoomDatabase
) : FavoriteStopDao {
    private val database: RoomDatabase = __db

    /**
     * Both insert and insertItems pass their rows to this adapter from inside their write
     * transactions.
     */
    val helper: MultiEntityInsertAdapter = MultiEntityInsertAdapter(2)

    /**
     * Appends every routes row whose id equals a key of _map to that key's list, so callers read
     * results back from the same map. Rows whose id is not a key are skipped, and keys with no
     * matching row keep their list unchanged.
     */
    fun fetchRoutes(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<Route2>>) {
        val __mapKeySet: Set<String> = _map.keys
        // An empty map returns before any SQL is prepared, which avoids an empty IN list.
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for a single query: fetch them in chunks
        if (_map.size > 999) {
            // Each smaller map is passed back into this method, which then takes the single-query
            // path below.
            recursiveFetchArrayMap(_map, true) { _tmpMap: ArrayMap<String, MutableList<Route2>> ->
                fetchRoutes(_connection, _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`shortName`,`name`,`type`,`color`,`shortNameIndex` FROM `routes` WHERE `id` IN (")
        val _inputSize: Int = __mapKeySet.size
        // One placeholder per key, e.g. three keys give `WHERE id IN (?,?,?)`.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Keys are bound in set order starting at index 1, one for each placeholder appended
        // above.
        for (_item: String in __mapKeySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // A result without an id column returns with the lists untouched, and the finally
            // block still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String = _stmt.getText(_itemKeyIndex)
                val _tmpRelation: MutableList<Route2>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    // Positional reads follow the SELECT column order, so reordering that column
                    // list means changing these indexes too.
                    val _tmpId: String = _stmt.getText(0)
                    val _tmpShortName: String = _stmt.getText(1)
                    val _tmpName: String = _stmt.getText(2)
                    val _tmpType: String = _stmt.getText(3)
                    val _tmpColor: String = _stmt.getText(4)
                    // shortNameIndex may be NULL; otherwise the stored long is narrowed with
                    // toInt.
                    val _tmpShortNameIndex: Int? = if (_stmt.isNull(5)) null else _stmt.getLong(5).toInt()
                    _tmpRelation.add(Route2(_tmpId, _tmpShortName, _tmpName, _tmpType, _tmpColor, _tmpShortNameIndex))
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same batching and in-place filling as fetchRoutes, but for the stops table and Stop2 lists.
     */
    fun fetchStops(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<Stop2>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for a single query: fetch them in chunks
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { _tmpMap: ArrayMap<String, MutableList<Stop2>> ->
                fetchStops(_connection, _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`name`,`lat`,`lon` FROM `stops` WHERE `id` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in __mapKeySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
            // Returning here leaves every list as it was, and the statement is still closed.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String = _stmt.getText(_itemKeyIndex)
                val _tmpRelation: MutableList<Stop2>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _tmpId: String = _stmt.getText(0)
                    val _tmpName: String? = if (_stmt.isNull(1)) null else _stmt.getText(1)
                    // Only id and name go to the constructor; lat and lon are set afterwards and
                    // stay null for NULL columns.
                    val _item_1: Stop2 = Stop2(_tmpId, _tmpName)
                    _item_1.lat = if (_stmt.isNull(2)) null else _stmt.getDouble(2)
                    _item_1.lon = if (_stmt.isNull(3)) null else _stmt.getDouble(3)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Inserts one favorite through the helper within a blocking read-write transaction.
     */
    override fun insert(item: FavoriteStop) {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            helper.insert(_connection, item)
        }
    }

    override fun insertItems(items: List<FavoriteStop>) {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            helper.insert(_connection, items)
        }
    }

    /**
     * Deletes the favorite that matches all three values. Placeholders are bound in SQL order,
     * stopId first and routeId second, which is the reverse of the parameter order.
     */
    override fun delete(
        routeId: String,
        stopId: String,
        directionAB: Boolean
    ) {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM stop_favorites WHERE stopId = ? AND routeId = ? AND isDirectionAB = ?")
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, stopId)
                _argIndex = 2
                _stmt.bindText(_argIndex, routeId)
                _argIndex = 3
                // The boolean is stored as an integer: true binds 1 and false binds 0.
                val _tmp: Int = if (directionAB) 1 else 0
                _stmt.bindLong(_argIndex, _tmp.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun deleteAll() {
        // DELETE returns no rows, so a single step() runs it.
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM stop_favorites")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun load(
        routeId: String,
        stopId: String,
        directionAB: Boolean
    ): LiveData<FavoriteStopFull?> {
        // The LiveData re-runs its compute object whenever any of the three tables changes;
        // inTransaction = true makes each run read them within one transaction.
        return database.invalidationTracker.createLiveData(tableNames = arrayOf("routes", "stops", "stop_favorites"), inTransaction = true, computeFunction = StopFavoriteLoader(routeId, stopId, directionAB, this)) as LiveData<FavoriteStopFull?>
    }

    override fun loadAll(): LiveData<List<FavoriteStopFull>?> {
        // Observes the same three tables as load, also inside a transaction; only the compute
        // object differs.
        return database.invalidationTracker.createLiveData(tableNames = arrayOf("routes", "stops", "stop_favorites"), inTransaction = true, computeFunction = DispatchingLambda(this, 4)) as LiveData<List<FavoriteStopFull>?>
    }

    override fun loadAllFlow(): Flow<List<FavoriteStopFull>> {
        // Flow form of loadAll, with the same tables and compute object type; the true argument
        // again asks for a transaction.
        return createFlow(database, true, arrayOf("routes", "stops", "stop_favorites"), DispatchingLambda(this, 4)) as Flow<List<FavoriteStopFull>>
    }
}
