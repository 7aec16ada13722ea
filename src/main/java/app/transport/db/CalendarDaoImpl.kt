/*
 * Gives CalendarDao its Room-backed behavior. Writes run through Room's performBlocking on a
 * writable connection inside a transaction. Reads come back as a Flow or LiveData, which Room runs
 * again whenever the tables it names change. Each method only builds or picks the SQL work and
 * hands it to Room, so the placeholder order in the SQL text must match what the loader binds.
 * insertionAdapter uses type 0 of MultiEntityInsertAdapter, the calendar INSERT OR REPLACE.
 */
package app.transport.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import app.coroutines.JsonFactory
import app.coroutines.LambdaSwitch
import app.coroutines.MultiLambda1
import com.lannedor.transport.dao.CalendarDao
import com.lannedor.transport.data.Calendar
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class CalendarDaoImpl(
    database: RoomDatabase
): CalendarDao {
    val database: RoomDatabase = database

    val insertionAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(0)

    override fun deleteAll() {
        val _end = MultiLambda1(7)
        // The false and true arguments ask for a writable connection inside a transaction, so an
        // exception inside the block rolls the whole delete back.
        performBlocking(
            this.database,
            false,
            true,
            _end
        )
    }

    override fun getActiveCalendarsFlow(
        date: Long
    ): Flow<List<Calendar>> {
        val _statement = MultiStepAction(date, 0)
        // createFlow emits the current rows first and then a fresh list after every change to the
        // calendar table.
        return createFlow(
            this.database,
            false,
            arrayOf("calendar"),
            _statement
        )
    }

    override fun insertData(
        items: List<Calendar>?
    ) {
        val action = JsonFactory(5, this, items)
        performBlocking(this.database, false, true, action)
    }

    override fun insertItems(
        items: List<Calendar>
    ) {
        val action = DispatchAction(0, this, items)
        performBlocking(this.database, false, true, action)
    }

    override fun loadAll(): LiveData<List<Calendar>> {
        return this.database.invalidationTracker.createLiveData(
            arrayOf("calendar"),
            false,
            LambdaSwitch(4)
        ) as LiveData<List<Calendar>>
    }

    override fun loadByRouteDirection(
        routeId: String,
        direction: List<String>,
        date: Long
    ): LiveData<List<Calendar>> {

        // The SQL is built per call because the IN list needs one placeholder per direction. With
        // two directions it reads IN (?,?), so the parameters run routeId, then the directions,
        // then the date for startDate and for endDate. An empty list gives IN (), which SQLite
        // accepts and which matches no row.
        val _sb = StringBuilder()
        _sb.append("SELECT calendar.")
        _sb.append("* FROM calendar JOIN trips ON trips.serviceId = calendar.serviceId_ WHERE trips.routeId = ")
        _sb.append("?")
        _sb.append(" AND trips.direction")
        _sb.append(" IN (")
        val _argsSize = direction.size
        appendPlaceholders(_sb, _argsSize)
        _sb.append(")")
        _sb.append(" AND startDate")
        _sb.append(" <= ")
        _sb.append("?")
        _sb.append(" AND endDate")
        _sb.append(" >= ")
        _sb.append("?")
        // The join yields one row per matching trip, so grouping on serviceId_ returns each
        // calendar once.
        _sb.append(" GROUP BY calendar.serviceId_")
        // Both tables are watched because the result depends on the join.
        return this.database.invalidationTracker.createLiveData(
            arrayOf("calendar", "trips"),
            false,
            CalendarLoader(_sb.toString(), routeId, direction, _argsSize, date)
        )
    }

}
