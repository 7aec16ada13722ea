/*
 * Runs the departure query that StopTimeDaoImpl builds, on the connection it is given. It binds
 * the stop ids, then the service ids, then the two departure bounds in placeholder order. It then
 * steps through every row and maps the ten columns, read by position, into StopDepartureIndexed
 * objects. The finally block closes the statement whether the query succeeds or throws.
 */
package app.transport.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.StopDepartureIndexed

class StopTimeQuery(
    val sql: String,
    val stopIds: List<*>,
    val stopIdCount: Int,
    val serviceIds: List<*>,
    val serviceIdCount: Int,
    val departureFrom: Int,
    val departureTo: Int,
) : Function1<SQLiteConnection, List<StopDepartureIndexed>> {

    override fun invoke(connection: SQLiteConnection): List<StopDepartureIndexed> {
        val stmt: SQLiteStatement = connection.prepare(sql)
        try {
            var i = 1
            for (element in stopIds) {
                // Each element is cast to String, so a non-String element throws before any row is
                // read.
                stmt.bindText(i, element as String)
                i++
            }

            // Service ids and the time range follow the stop id placeholders
            val serviceStart = stopIdCount + 1
            i = serviceStart
            for (element in serviceIds) {
                stmt.bindText(i, element as String)
                i++
            }

            // Both bounds come right after the last service id. With 2 stop ids and 3 service ids,
            // the lower bound binds at 3 + 3 = 6 and the upper bound at 2 + 2 + 3 = 7.
            stmt.bindLong(serviceStart + serviceIdCount, departureFrom.toLong())
            stmt.bindLong(stopIdCount + 2 + serviceIdCount, departureTo.toLong())

            val _result = mutableListOf<StopDepartureIndexed>()
            while (stmt.step()) {
                // The positions match the SELECT list. Columns 6 and 7 come from the trip's
                // lastStopId and from the LEFT JOIN, so they may be NULL, and only those two are
                // checked.
                val _item = StopDepartureIndexed(
                    tripId           = stmt.getLong(0).toInt(),
                    stopId           = stmt.getText(1),
                    departureSeconds = stmt.getLong(2).toInt(),
                    stopSequence     = stmt.getLong(3).toInt(),
                    routeId          = stmt.getText(4),
                    direction        = stmt.getText(5),
                    lastStopId       = if (stmt.isNull(6)) null else stmt.getText(6),
                    lastStopName     = if (stmt.isNull(7)) null else stmt.getText(7),
                    shortName        = stmt.getText(8),
                    routeType        = stmt.getText(9),
                )

                _result.add(_item)
            }
            return _result
        } finally {
            stmt.close()
        }
    }
}
