/*
 * Runs one query for the calendars active on a date. Both bounds are inclusive, rows come ordered
 * by startDate, and the statement is closed afterwards.
 */
package app.transport.db

import androidx.sqlite.SQLiteConnection
import com.lannedor.transport.data.Calendar

/**
 * Query of CalendarDaoImpl.getActiveCalendarsFlow: the calendars whose date range holds [date],
 * earliest start first.
 */
class MultiStepAction(val date: Long, val kind: Int) : (SQLiteConnection) -> List<Calendar> {
    override fun invoke(connection: SQLiteConnection): List<Calendar> {
        val statement = connection.prepare("SELECT * FROM calendar WHERE startDate <= ? AND endDate >= ? ORDER BY startDate")
        try {
            statement.bindLong(1, date)
            statement.bindLong(2, date)
            return readCalendars(statement)
        } finally {
            statement.close()
        }
    }
}
