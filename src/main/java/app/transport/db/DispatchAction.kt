package app.transport.db

import androidx.sqlite.SQLiteConnection
import com.lannedor.transport.data.Calendar

/**
 * Write of CalendarDaoImpl.insertItems on the connection of its transaction.
 */
class DispatchAction(val kind: Int, val dao: CalendarDaoImpl, val items: List<Calendar>) : (SQLiteConnection) -> Unit {
    /**
     * Writes on the transaction's own connection; kind is not read.
     */
    override fun invoke(connection: SQLiteConnection) = dao.insertionAdapter.insert(connection, items)
}
