/*
 * Provides stop storage on a Room database. Inserts, a bulk data load and a table wipe run as
 * blocking read-write transactions. Reads are exposed as LiveData or Flow that refresh when the
 * stops table changes, plus a blocking read and a suspending one-shot read. Query bodies come from
 * function objects such as SingleArgQuery, StopsInBoundsQuery and IdListQuery.
 */
package app.transport.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.coroutines.JsonFactory
import app.coroutines.LambdaSwitch
import app.coroutines.MultiLambda1
import com.lannedor.transport.dao.StopDao
import com.lannedor.transport.data.StopRouteRaw
import com.lannedor.transport.data.Stop2
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class StopDaoImpl(
    __db: RoomDatabase
) : StopDao {
    private val database: RoomDatabase = __db

    val helper: MultiEntityInsertAdapter = MultiEntityInsertAdapter(5)

    override fun insertItems(items: List<Stop2>) {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            helper.insert(_connection, items)
        }
    }

    override fun insertData(list: List<Stop2>?) {
        // The block built for the list runs in one blocking read-write transaction, and a null
        // list is passed along unchanged.
        performBlocking(database, false, true, JsonFactory(11, this, list))
    }

    override fun deleteAll() {
        performBlocking(database, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM stops")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun loadAll(): LiveData<List<Stop2>?> {
        // Observes only the stops table and recomputes without a transaction.
        return database.invalidationTracker.createLiveData(tableNames = arrayOf("stops"), inTransaction = false, computeFunction = LambdaSwitch(9)) as LiveData<List<Stop2>?>
    }

    override fun loadBy(id: String): LiveData<List<Stop2>?> {
        // SingleArgQuery kind 2 returns the matching stops as a list, which is empty when the id
        // is unknown.
        return database.invalidationTracker.createLiveData(tableNames = arrayOf("stops"), inTransaction = false, computeFunction = SingleArgQuery(id, 2)) as LiveData<List<Stop2>?>
    }

    override fun loadInBoundsFlow(
        minLat: Double,
        maxLat: Double,
        minLon: Double,
        maxLon: Double,
    ): Flow<List<Stop2>> {
        // The Flow re-runs the bounding-box query each time the stops table changes.
        return createFlow(database, false, arrayOf("stops"), StopsInBoundsQuery(minLat, maxLat, minLon, maxLon)) as Flow<List<Stop2>>
    }

    override val allRouteStops: List<StopRouteRaw> get() {
        // Each read of this property runs a blocking read-only query; nothing is cached between
        // reads.
        return performBlocking(database, true, false, MultiLambda1(13)) as List<StopRouteRaw>
    }

    /**
     * Selects only id and name, which matches IdListQuery's positional reads for operation 1, so
     * lat and lon stay unset. For example, two ids give `IN (?,?)`.
     */
    override suspend fun getNamesByIds(ids: List<String>): List<Stop2> {
        val _builder: StringBuilder = StringBuilder()
        _builder.append("SELECT id, name FROM stops WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_builder, _inputSize)
        _builder.append(")")
        val _sql: String = _builder.toString()
        return performSuspending(database, true, false, IdListQuery(_sql, ids, 1)) as List<Stop2>
    }
}
