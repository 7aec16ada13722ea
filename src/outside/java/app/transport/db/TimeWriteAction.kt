package app.transport.db

import com.lannedor.transport.data.Time
import sqlite.SqlConnection

/**
 * Connection action for TimeDaoImpl writes; mode picks between replacing all rows and appending.
 */
class TimeWriteAction(val dao: TimeDaoImpl, val items: List<Time>, val mode: Int) : (SqlConnection) -> Unit {

    override fun invoke(connection: SqlConnection) {
        when (mode) {
            // Mode 0 replaces the whole table content with the items
            0 -> {
                // The DAO calls open their own blocking operations instead of using the given
                // connection.
                dao.deleteAll()
                dao.insertItems(items)
            }
            else -> dao.adapter.insert(connection, items)
        }
    }
}
