package app.transport.db

import androidx.room.z0_2
import app.ui.ProgressTextView
import com.lannedor.transport.data.TimePack
import dbsupport.EntityAdapter
import sqlite.SqlConnection

/**
 * Dual-purpose action: mode 0 reads a page of time_packs, any other mode updates a
 * ProgressTextView.
 */
class TimePackBatchAction(
    val limit: Int,
    val offset: Int,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(target: Any?): Any? {
        when (mode) {
            // Mode 0 loads one page of time packs
            0 -> {
                val connection = target as SqlConnection
                // Ordering by tripId keeps pages stable, so consecutive offsets neither repeat nor
                // skip rows.
                val statement = connection.prepare("SELECT * FROM time_packs ORDER BY tripId LIMIT ? OFFSET ?")
                try {
                    statement.bindLong(1, limit.toLong())
                    statement.bindLong(2, offset.toLong())
                    val tripIdIndex = z0_2.E(statement, "tripId")
                    val stopsIndex = z0_2.E(statement, "stops")
                    val stopNamesIndex = z0_2.E(statement, "stopNames")
                    val timesIndex = z0_2.E(statement, "times")
                    val list = ArrayList<TimePack>()
                    while (statement.step()) {
                        val tripId = statement.getLong(tripIdIndex).toInt()
                        // Null columns are passed through as null so fromString decides their
                        // value.
                        val stops = EntityAdapter.fromString(if (statement.isNull(stopsIndex)) null else statement.getText(stopsIndex))
                        val stopNames = EntityAdapter.fromString(if (statement.isNull(stopNamesIndex)) null else statement.getText(stopNamesIndex))
                        val times = EntityAdapter.fromString(if (statement.isNull(timesIndex)) null else statement.getText(timesIndex))
                        list.add(TimePack(tripId, stops, stopNames, times))
                    }
                    return list
                } finally {
                    statement.close()
                }
            }
            // Otherwise limit is the text color and offset the progress of the view
            else -> {
                val view = target as ProgressTextView
                val textColor = view.textColor
                // The color is set only when it differs, avoiding a redundant update.
                if (textColor != limit) {
                    view.textColor = limit
                }
                // Progress is always applied, even when the color is unchanged.
                view.setProgress(offset)
                return Unit
            }
        }
    }
}
