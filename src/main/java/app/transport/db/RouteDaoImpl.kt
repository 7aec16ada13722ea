/*
 * Provides route storage on a Room database. Inserts, a bulk data load and a table wipe run as
 * blocking read-write transactions. Reads come back as LiveData or Flow that re-run whenever the
 * routes table changes, and none of them asks for a transaction. Query bodies are either written
 * inline, as in the ordered flow, or supplied by function objects such as SingleArgQuery.
 */
package app.transport.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.coroutines.JsonFactory
import app.coroutines.LambdaSwitch
import com.lannedor.transport.dao.RouteDao
import com.lannedor.transport.data.Route2
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class RouteDaoImpl(
    __db: RoomDatabase
) : RouteDao {
    private val database: RoomDatabase = __db

    /**
     * Used by insertItems, which passes it the rows from inside a write transaction.
     */
    val helper: MultiEntityInsertAdapter = MultiEntityInsertAdapter(3)

    override fun insertItems(items: List<Route2>) {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            helper.insert(_connection, items)
        }
    }

    /**
     * The block built for the list runs in one blocking read-write transaction, and the list is
     * passed to it even when it is null.
     */
    override fun insertData(list: List<Route2>?) {
        performBlocking(database, false, true, JsonFactory(10, this, list))
    }

    override fun deleteAll() {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM routes")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun loadAll(): LiveData<List<Route2>?> {
        // Observes only the routes table and recomputes without a transaction.
        return database.invalidationTracker.createLiveData(tableNames = arrayOf("routes"), inTransaction = false, computeFunction = LambdaSwitch(8)) as LiveData<List<Route2>?>
    }

    override fun loadAllOrderedFlow(): Flow<List<Route2>> {
        // Sorted by type and then shortName, whereas loadByType sorts by shortNameIndex.
        val _sql: String = "SELECT * FROM routes ORDER BY type, shortName"
        return createFlow(database, false, arrayOf("routes")) { __connection: SQLiteConnection -> 
            val _stmt: SQLiteStatement = __connection.prepare(_sql)
            try {
                // With SELECT * the columns are located by name, and a missing column throws
                // before any row is mapped.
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
                    // shortNameIndex is nullable; a present value is read as a long and narrowed
                    // with toInt.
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
    }

    override fun loadByType(routeType: String): LiveData<List<Route2>?> {
        // SingleArgQuery kind 0 selects routes whose type equals routeType, ordered by
        // shortNameIndex.
        return database.invalidationTracker.createLiveData(tableNames = arrayOf("routes"), inTransaction = false, computeFunction = SingleArgQuery(routeType, 0)) as LiveData<List<Route2>?>
    }

    override fun loadByTypeFlow(routeType: String): Flow<List<Route2>> {
        // Kind 1 runs the same query as kind 0, here re-emitted as a Flow when routes changes.
        return createFlow(database, false, arrayOf("routes"), SingleArgQuery(routeType, 1)) as Flow<List<Route2>>
    }
}
