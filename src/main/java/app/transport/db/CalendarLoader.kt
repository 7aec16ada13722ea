package app.transport.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.Calendar

/**
 * Query of CalendarDaoImpl.loadByRouteDirection: binds the route, the [count] directions and the
 * date (twice, for startDate and endDate) in the order of [sql].
 */
class CalendarLoader(
    val sql: String,
    val routeId: String,
    val direction: List<String>,
    val count: Int,
    val date: Long,
) : (SQLiteConnection) -> List<Calendar> {
    override fun invoke(connection: SQLiteConnection): List<Calendar> {
        val statement = connection.prepare(sql)
        try {
            statement.bindText(1, routeId)
            // Placeholders are 1 for the route, 2 to count+1 for the directions, then the date
            // twice. With count 2 the directions bind at 2 and 3 and the date at 4 and 5.
            direction.forEachIndexed { i, value -> statement.bindText(2 + i, value) }
            // count must equal direction.size, or the dates bind to the wrong placeholders.
            statement.bindLong(count + 2, date)
            statement.bindLong(count + 3, date)
            return readCalendars(statement)
        } finally {
            // Closed even when binding or reading throws.
            statement.close()
        }
    }
}

/** Reads every row of a `calendar.*` result; day flags are stored as 0 and 1. */
fun readCalendars(statement: SQLiteStatement): List<Calendar> {
    // Column indices are looked up once by name, before the loop; a missing column throws.
    val index = listOf("serviceId_", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday", "startDate", "endDate")
        .map { getColumnIndexOrThrow(statement, it) }
    val list = ArrayList<Calendar>()
    while (statement.step()) {
        // Any non-zero stored value counts as true.
        val day = { i: Int -> statement.getLong(index[i]) != 0L }
        list.add(Calendar(statement.getText(index[0]), day(1), day(2), day(3), day(4), day(5), day(6), day(7),
            statement.getLong(index[8]), statement.getLong(index[9])))
    }
    return list
}
