package app.transport.db

import androidx.appcompat.widget.AppCompatImageView
import androidx.room.z0_2
import com.lannedor.transport.data.TimePack
import dbsupport.EntityAdapter
import drawables.DrawableUtil
import lazylist.PositionHolder
import org.bidon.sdk.regulation.impl.IabConsentImpl
import org.bidon.sdk.utils.json.JsonObjectBuilder
import sqlite.SqlConnection

/**
 * Dual-purpose action: its mode decides both the target type and what tripId means.
 */
class TimePackByTripQuery(
    val tripId: Int,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(target: Any?): Any? {
        // Only mode 0 uses the value as a trip id; the other modes use it as an offset or a resource id
        when (mode) {
            0 -> {
                val connection = target as SqlConnection
                val statement = connection.prepare("SELECT * FROM time_packs WHERE tripId = ?")
                try {
                    statement.bindLong(1, tripId.toLong())
                    val tripIdIndex = z0_2.E(statement, "tripId")
                    val stopsIndex = z0_2.E(statement, "stops")
                    val stopNamesIndex = z0_2.E(statement, "stopNames")
                    val timesIndex = z0_2.E(statement, "times")
                    // Only the first row is read; with no match the result is null.
                    if (statement.step()) {
                        val id = statement.getLong(tripIdIndex).toInt()
                        val stops = EntityAdapter.fromString(if (statement.isNull(stopsIndex)) null else statement.getText(stopsIndex))
                        val stopNames = EntityAdapter.fromString(if (statement.isNull(stopNamesIndex)) null else statement.getText(stopNamesIndex))
                        val timesText: String? = if (!statement.isNull(timesIndex)) {
                            statement.getText(timesIndex)
                        } else {
                            null
                        }
                        return TimePack(id, stops, stopNames, EntityAdapter.fromString(timesText))
                    }
                    return null
                } finally {
                    statement.close()
                }
            }
            // Mode 1 returns position minus tripId.
            1 -> return (target as PositionHolder).position - tripId
            2 -> return IabConsentImpl.a(tripId, target as JsonObjectBuilder)
            else -> {
                val view = target as AppCompatImageView
                // Mode 3 and above treat tripId as a drawable resource id.
                view.setImageDrawable(DrawableUtil.getDrawable(view.context, tripId))
                return Unit
            }
        }
    }
}
