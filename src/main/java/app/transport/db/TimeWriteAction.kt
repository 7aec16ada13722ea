/*
 * Performs a bulk write for TimeDaoImpl. Mode 0 clears and refills the table through the DAO's own
 * methods, and any other mode inserts the items through the DAO's adapter on this connection.
 */
package app.transport.db

import androidx.sqlite.SQLiteConnection
import com.lannedor.transport.data.Time

class TimeWriteAction(val dao: TimeDaoImpl, val items: List<Time>, val mode: Int) : (SQLiteConnection) -> Unit {

    override fun invoke(connection: SQLiteConnection) {
        when (mode) {
            // Mode 0 replaces the whole table content with the items
            0 -> {
                dao.deleteAll()
                dao.insertItems(items)
            }
            else -> dao.adapter.insert(connection, items)
        }
    }
}
