/*
 * Binds a Time into the six-column INSERT OR IGNORE for times, so a row that breaks a uniqueness
 * constraint is skipped without an error.
 */
package app.transport.db

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import com.lannedor.transport.data.Time

class TimeInsertAdapter : EntityInsertAdapter<Time>() {

    override fun bind(statement: SQLiteStatement, entity: Time) {
        // Parameters 1 to 6 follow the column list in createQuery, so a change to either one needs
        // the same change in the other.
        statement.bindLong(1, entity.tripId.toLong())
        statement.bindText(2, entity.stopId)
        statement.bindLong(3, entity.stopOrder.toLong())
        statement.bindText(4, entity.timeArrival)
        statement.bindText(5, entity.timeDeparture)
        statement.bindText(6, entity.stopName)
    }

    override fun createQuery(): String {
        return "INSERT OR IGNORE INTO `times` (`tripId`,`stopId`,`stopOrder`,`timeArrival`,`timeDeparture`,`stopName`) VALUES (?,?,?,?,?,?)"
    }
}
