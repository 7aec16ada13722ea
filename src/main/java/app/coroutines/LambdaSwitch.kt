/*
 * Turns a kind code and one argument into a result. Kinds 4–13 take a SQLiteConnection and prepare
 * one fixed SQL statement. They either step through every row into a list of entity objects or run
 * a single DELETE. Kinds 15 and 16 read a field from a JSONObject, and the others return a
 * constant. Each database branch keeps the same order: prepare, resolve every column index by name
 * before the first step(), loop while step() returns true, then close the statement in finally.
 * Calls share no state besides the immutable kind.
 */
package app.coroutines

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.Time
import com.lannedor.transport.data.TimePack
import converters.Converters
import org.json.JSONObject

/**
 * Single-argument lambdas merged into one class; [kind] selects the body.
 */
class LambdaSwitch(@JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * The result type depends on kind: Boolean, Unit, a List of entities or a String, so callers
     * must cast to match. A kind with no branch here, such as 14, throws IllegalArgumentException
     * with the message "kind 14".
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Ignores its argument and returns true on every call.
        0 -> true
        1 -> Unit
        2 -> Unit
        3 -> Unit
        4 -> {
            // The argument must be a SQLiteConnection; null or any other type makes the cast throw
            // before anything is prepared.
            val statement = (p1 as SQLiteConnection).prepare("SELECT * FROM calendar")
            try {
                // Indexes are looked up by column name once, before the loop, so the column order
                // of SELECT * does not matter. getColumnIndexOrThrow throws when a name is absent,
                // so a schema mismatch fails here rather than as a wrong read later.
                val serviceIdIndex = getColumnIndexOrThrow(statement, "serviceId_")
                val mondayIndex = getColumnIndexOrThrow(statement, "monday")
                val tuesdayIndex = getColumnIndexOrThrow(statement, "tuesday")
                val wednesdayIndex = getColumnIndexOrThrow(statement, "wednesday")
                val thursdayIndex = getColumnIndexOrThrow(statement, "thursday")
                val fridayIndex = getColumnIndexOrThrow(statement, "friday")
                val saturdayIndex = getColumnIndexOrThrow(statement, "saturday")
                val sundayIndex = getColumnIndexOrThrow(statement, "sunday")
                val startDateIndex = getColumnIndexOrThrow(statement, "startDate")
                val endDateIndex = getColumnIndexOrThrow(statement, "endDate")
                val list = ArrayList<Calendar>()
                // step() advances to the next row and returns false when none remain; an empty table
                // yields an empty list, never null.
                while (statement.step()) {
                    val serviceId = statement.getText(serviceIdIndex)
                    // Flags are stored as integers: 1 gives true, 0 gives false, and any other
                    // nonzero value also counts as true. The Long is narrowed with toInt() first,
                    // so 4294967296 becomes 0 and reads as false.
                    val monday = statement.getLong(mondayIndex).toInt() != 0
                    val tuesday = statement.getLong(tuesdayIndex).toInt() != 0
                    val wednesday = statement.getLong(wednesdayIndex).toInt() != 0
                    val thursday = statement.getLong(thursdayIndex).toInt() != 0
                    val friday = statement.getLong(fridayIndex).toInt() != 0
                    val saturday = statement.getLong(saturdayIndex).toInt() != 0
                    val sunday = statement.getLong(sundayIndex).toInt() != 0
                    // Dates are copied as raw Long values with no conversion.
                    val startDate = statement.getLong(startDateIndex)
                    val endDate = statement.getLong(endDateIndex)
                    list.add(Calendar(serviceId, monday, tuesday, wednesday, thursday, friday, saturday, sunday, startDate, endDate))
                }
                list
            } finally {
                // Closing in finally frees the statement on a normal return and also when a
                // lookup, cast or step() throws.
                statement.close()
            }
        }
        5 -> {
            val statement = (p1 as SQLiteConnection).prepare("DELETE FROM route_favorites")
            try {
                // A DELETE yields no rows, so one step() runs it to completion and its Boolean
                // result is not needed.
                statement.step()
            } finally {
                statement.close()
            }
            // Returns Unit whether zero or many rows were removed.
            Unit
        }
        6 -> {
            // The inner join keeps only favorites whose routeId matches a row in routes. A
            // favorite that points at an absent route is left out, and two favorite rows for the
            // same route produce two entries.
            val statement = (p1 as SQLiteConnection).prepare("SELECT routes.*, isDirectionAB FROM route_favorites INNER JOIN routes ON routes.id = route_favorites.routeId")
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val shortNameIndex = getColumnIndexOrThrow(statement, "shortName")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val colorIndex = getColumnIndexOrThrow(statement, "color")
                val shortNameIndexIndex = getColumnIndexOrThrow(statement, "shortNameIndex")
                // isDirectionAB comes from route_favorites, while every other column comes from
                // routes.*.
                val directionIndex = getColumnIndexOrThrow(statement, "isDirectionAB")
                val list = ArrayList<FavoriteRoute2>()
                while (statement.step()) {
                    val isDirectionAB = statement.getLong(directionIndex).toInt() != 0
                    val id = statement.getText(idIndex)
                    val shortName = statement.getText(shortNameIndex)
                    val name = statement.getText(nameIndex)
                    val type = statement.getText(typeIndex)
                    val color = statement.getText(colorIndex)
                    // shortNameIndex may be NULL, so isNull is checked first and a NULL column
                    // yields a null Int instead of a number.
                    val shortNameOrder: Int? = if (statement.isNull(shortNameIndexIndex)) null else statement.getLong(shortNameIndexIndex).toInt()
                    val route = Route2(id, shortName, name, type, color, shortNameOrder)
                    list.add(FavoriteRoute2(route, isDirectionAB))
                }
                list
            } finally {
                statement.close()
            }
        }
        7 -> {
            val statement = (p1 as SQLiteConnection).prepare("DELETE FROM stop_favorites")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        8 -> {
            // Reads the same route columns as the favorites query, without the joined direction
            // flag, and returns bare Route2 objects.
            val statement = (p1 as SQLiteConnection).prepare("SELECT * FROM routes")
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val shortNameIndex = getColumnIndexOrThrow(statement, "shortName")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val colorIndex = getColumnIndexOrThrow(statement, "color")
                val shortNameIndexIndex = getColumnIndexOrThrow(statement, "shortNameIndex")
                val list = ArrayList<Route2>()
                while (statement.step()) {
                    val id = statement.getText(idIndex)
                    val shortName = statement.getText(shortNameIndex)
                    val name = statement.getText(nameIndex)
                    val type = statement.getText(typeIndex)
                    val color = statement.getText(colorIndex)
                    val shortNameOrder: Int? = if (statement.isNull(shortNameIndexIndex)) null else statement.getLong(shortNameIndexIndex).toInt()
                    list.add(Route2(id, shortName, name, type, color, shortNameOrder))
                }
                list
            } finally {
                statement.close()
            }
        }
        9 -> {
            val statement = (p1 as SQLiteConnection).prepare("SELECT * FROM stops")
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val latIndex = getColumnIndexOrThrow(statement, "lat")
                val lonIndex = getColumnIndexOrThrow(statement, "lon")
                val list = ArrayList<Stop2>()
                while (statement.step()) {
                    val id = statement.getText(idIndex)
                    // name may be NULL and then becomes a null String, while id is read without
                    // that check.
                    val name = if (statement.isNull(nameIndex)) null else statement.getText(nameIndex)
                    val stop = Stop2(id, name)
                    // lat and lon are set on the object after construction, not passed to Stop2. A
                    // NULL column gives null so that a missing coordinate is never read as a
                    // number.
                    if (statement.isNull(latIndex)) {
                        stop.lat = null
                    } else {
                        stop.lat = statement.getDouble(latIndex)
                    }
                    if (statement.isNull(lonIndex)) {
                        stop.lon = null
                    } else {
                        stop.lon = statement.getDouble(lonIndex)
                    }
                    list.add(stop)
                }
                list
            } finally {
                statement.close()
            }
        }
        10 -> {
            val statement = (p1 as SQLiteConnection).prepare("DELETE FROM times")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        11 -> {
            val statement = (p1 as SQLiteConnection).prepare("SELECT * FROM times")
            try {
                val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                val stopIdIndex = getColumnIndexOrThrow(statement, "stopId")
                val stopOrderIndex = getColumnIndexOrThrow(statement, "stopOrder")
                val arrivalIndex = getColumnIndexOrThrow(statement, "timeArrival")
                val departureIndex = getColumnIndexOrThrow(statement, "timeDeparture")
                val stopNameIndex = getColumnIndexOrThrow(statement, "stopName")
                val list = ArrayList<Time>()
                while (statement.step()) {
                    // tripId and stopOrder are stored as integers and narrowed from Long to Int.
                    val tripId = statement.getLong(tripIdIndex).toInt()
                    val stopId = statement.getText(stopIdIndex)
                    val stopOrder = statement.getLong(stopOrderIndex).toInt()
                    val arrival = statement.getText(arrivalIndex)
                    val departure = statement.getText(departureIndex)
                    val time = Time(tripId, stopId, stopOrder, arrival, departure)
                    // stopName is assigned after construction rather than passed to the Time
                    // constructor.
                    time.stopName = statement.getText(stopNameIndex)
                    list.add(time)
                }
                list
            } finally {
                statement.close()
            }
        }
        // Kinds 12 and 13 share this body and run the identical query.
        12, 13 -> {
            val statement = (p1 as SQLiteConnection).prepare("SELECT * FROM time_packs")
            try {
                val tripIdIndex = getColumnIndexOrThrow(statement, "tripId")
                val stopsIndex = getColumnIndexOrThrow(statement, "stops")
                val stopNamesIndex = getColumnIndexOrThrow(statement, "stopNames")
                val timesIndex = getColumnIndexOrThrow(statement, "times")
                val list = ArrayList<TimePack>()
                while (statement.step()) {
                    val tripId = statement.getLong(tripIdIndex).toInt()
                    // Each list column is decoded by Converters.fromString. A NULL column still
                    // calls fromString, passing null instead of skipping the call.
                    val stops = Converters.fromString(if (statement.isNull(stopsIndex)) null else statement.getText(stopsIndex))
                    val stopNames = Converters.fromString(if (statement.isNull(stopNamesIndex)) null else statement.getText(stopNamesIndex))
                    val times = Converters.fromString(if (statement.isNull(timesIndex)) null else statement.getText(timesIndex))
                    list.add(TimePack(tripId, stops, stopNames, times))
                }
                list
            } finally {
                statement.close()
            }
        }
        // optString returns a fallback instead of throwing when "status" is absent; kind 16 does
        // exactly the same.
        15 -> (p1 as JSONObject).optString("status")
        16 -> (p1 as JSONObject).optString("status")
        // These kinds ignore the argument and return Unit.
        17 -> Unit
        26 -> Unit
        27 -> Unit
        28 -> Unit
        else -> throw IllegalArgumentException("kind $kind")
    }
}
