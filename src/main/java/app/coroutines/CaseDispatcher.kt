/*
 * Acts as a one-argument function whose behaviour is picked by the type code given at
 * construction, with three captured values that each branch unpacks by cast. Type 3 runs a query
 * over an SQLiteConnection and maps each row to a Time with its stop name. Type 4 loads a route's
 * trip in one direction together with its time packs. Type 10 records an analytics event and opens
 * the all-stop schedule screen for a tapped departure. Both database branches close their
 * statement in a finally block, so a failed column lookup or cast still releases it, and any other
 * type code throws IllegalArgumentException.
 */
package app.coroutines

import analytics.EventCallbacks
import analytics.TimetableOpened
import android.content.Context
import android.content.Intent
import app.ui2.NearStopDepartureUi
import com.lannedor.transport.data.Route2
import com.lannedor.transport.minsk.R
import com.lannedor.transport.ui.RouteAllStopScheduleActivity
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.lannedor.transport.data.Time
import androidx.collection.LongSparseArray
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.TimePackGroup
import com.lannedor.transport.data.Trip
import app.transport.db.TripDaoImpl

/**
 * The type code decides both which branch runs and how capture0, capture1, capture2 and the invoke
 * argument are cast, so captures of the wrong class fail with ClassCastException at invoke time,
 * not at construction.
 */
class CasesDispatcher(val type: Int, val capture0: Any?, val capture1: Any?, val capture2: Any?) :
        Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any? {
        return when (type) {
            3 -> {
                val query = capture0 as String
                val firstArg = capture1 as String
                val otherArgs = capture2 as List<String>
                val connection = arg0 as SQLiteConnection
                // Parameter indexes are 1-based, so firstArg takes index 1 and the list fills from
                // 2 onward; with otherArgs = ["a", "b"] they bind at 2 and 3, so the query binds 1
                // + otherArgs.size placeholders.
                var i = 2
                val statementCompiled = connection.prepare(query)
                try {
                    statementCompiled.bindText(1, firstArg)

                    for (str in otherArgs) {
                        statementCompiled.bindText(i, str)
                        i += 1
                    }

                    // Column indexes are resolved once before stepping, and a missing column name
                    // throws here, before any row is read.
                    val tripIdIndex = getColumnIndexOrThrow(statementCompiled, "tripId")
                    val stopIdIndex = getColumnIndexOrThrow(statementCompiled, "stopId")
                    val stopOrderIndex = getColumnIndexOrThrow(statementCompiled, "stopOrder")
                    val timeArrivalIndex = getColumnIndexOrThrow(statementCompiled, "timeArrival")
                    val timeDepartureIndex = getColumnIndexOrThrow(statementCompiled, "timeDeparture")
                    val stopNameIndex = getColumnIndexOrThrow(statementCompiled, "stopName")

                    val result = ArrayList<Time>()
                    // Each step reads one row and the loop ends when step returns false, so a
                    // query with no matches yields an empty list, not null.
                    while (statementCompiled.step()) {
                        val time = Time(
                            tripId = statementCompiled.getLong(tripIdIndex).toInt(),
                            stopId = statementCompiled.getText(stopIdIndex),
                            stopOrder = statementCompiled.getLong(stopOrderIndex).toInt(),
                            timeArrival = statementCompiled.getText(timeArrivalIndex),
                            timeDeparture = statementCompiled.getText(timeDepartureIndex)
                        )
                        time.stopName = statementCompiled.getText(stopNameIndex)
                        result.add(time)
                    }
                    result
                } finally {
                    statementCompiled.close()
                }
            }
            4 -> {
                val routeId = capture0 as String
                val direction = capture1 as String
                val tripDao = capture2 as TripDaoImpl
                val connection = arg0 as SQLiteConnection

                val statement = connection.prepare("SELECT * FROM trips WHERE routeId = ? AND direction = ? LIMIT 1")
                try {
                    statement.bindText(1, routeId)
                    statement.bindText(2, direction)
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val routeIdIndex = getColumnIndexOrThrow(statement, "routeId")
                    val serviceIdIndex = getColumnIndexOrThrow(statement, "serviceId")
                    val blockIdIndex = getColumnIndexOrThrow(statement, "blockId")
                    val directionIndex = getColumnIndexOrThrow(statement, "direction")
                    val lastStopIdIndex = getColumnIndexOrThrow(statement, "lastStopId")
                    // The first pass only collects distinct trip ids as keys mapped to empty
                    // lists, and indexOfKey keeps an existing list from being replaced when an id
                    // repeats.
                    val timesByTrip = LongSparseArray<ArrayList<TimePack>>()
                    while (statement.step()) {
                        val tripKey = statement.getLong(idIndex)
                        if (timesByTrip.indexOfKey(tripKey) < 0) {
                            timesByTrip.put(tripKey, ArrayList())
                        }
                    }

                    // reset rewinds the statement so the second pass steps the same rows again,
                    // and the bound routeId and direction keep their values; fetchTimes has to run
                    // between the passes so the lists are filled before they are attached to
                    // trips.
                    statement.reset()
                    tripDao.fetchTimes(connection, timesByTrip)

                    val result = ArrayList<TimePackGroup>()
                    while (statement.step()) {
                        val trip = Trip(
                            id = statement.getLong(idIndex).toInt(),
                            routeId = statement.getText(routeIdIndex),
                            serviceId = statement.getText(serviceIdIndex),
                            blockId = statement.getText(blockIdIndex),
                            direction = statement.getText(directionIndex),
                            lastStopId = if (statement.isNull(lastStopIdIndex)) null else statement.getText(lastStopIdIndex)
                        )

                        // This relies on the first pass having added a list for every id this pass
                        // sees; a missing key makes checkNotNull throw IllegalStateException.
                        val timesCollection = checkNotNull(timesByTrip.get(statement.getLong(idIndex)))

                        result.add(TimePackGroup(trip, timesCollection))
                    }

                    result
                } finally {
                    statement.close()
                }
            }
            10 -> {
                val context = capture0 as Context
                val stopId = capture1 as String
                val tracker = capture2 as EventCallbacks
                val item = arg0 as NearStopDepartureUi

                val routeShortName = item.routeShortName
                tracker.trackEvent(TimetableOpened(routeShortName, stopId, "near_stop_detail"))

                // Only item.routeShortName and item.routeType go into Route2; the other three
                // arguments are empty strings.
                val route = Route2("", item.routeShortName, "", item.routeType, "")

                val intent = Intent(context, RouteAllStopScheduleActivity::class.java)
                intent.putExtra("route", route)
                intent.putExtra("stop_id", stopId)
                intent.putExtra("trip_id", item.tripId)
                // Maps the route type code to a color resource, for example "800" gives
                // R.color.trol; an unlisted code gives 0, which is never a valid resource id, and
                // then no toolbar_color extra is added.
                val toolbarColorRes = when (item.routeType) {
                    "3" -> R.color.bus
                    "33" -> R.color.minibus
                    "800" -> R.color.trol
                    "900" -> R.color.tram
                    "0" -> R.color.night_bus
                    else -> 0
                }
                if (toolbarColorRes != 0) {
                    intent.putExtra(
                        "toolbar_color", context.resources.getColor(toolbarColorRes)
                    )
                }
                context.startActivity(intent)
                Unit
            }
            else -> throw IllegalArgumentException("type $type")
        }
    }
}
