package app.coroutines

import android.os.Build
import androidx.compose.ui.semantics.SemanticsConfiguration
import client.HttpClientProvider
import com.appodeal.ads.ExtraData
import com.appodeal.ads.ext.JsonObjectBuilder
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.Time
import com.lannedor.transport.data.TimePack
import com.moloco.sdk.internal.MolocoLogger
import converters.Converters
import org.json.JSONObject
import plugins.PluginLambdas

/**
 * Single-argument lambdas merged into one class; [kind] selects the body.
 */
class LambdaSwitch(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> true
        1 -> Unit
        2 -> Unit
        3 -> Unit
        4 -> {
            // Each query branch owns its statement: the try/finally closes it on every path,
            // including when a cast, column lookup or constructor throws mid-loop.
            val statement = (p1 as p8.a_2).U("SELECT * FROM calendar")
            try {
                // Column positions are looked up by name once, before stepping, so the row loop
                // reads by index and does not depend on the column order that SELECT * returns.
                val serviceIdIndex = androidx.room.z0_2.E(statement, "serviceId_")
                val mondayIndex = androidx.room.z0_2.E(statement, "monday")
                val tuesdayIndex = androidx.room.z0_2.E(statement, "tuesday")
                val wednesdayIndex = androidx.room.z0_2.E(statement, "wednesday")
                val thursdayIndex = androidx.room.z0_2.E(statement, "thursday")
                val fridayIndex = androidx.room.z0_2.E(statement, "friday")
                val saturdayIndex = androidx.room.z0_2.E(statement, "saturday")
                val sundayIndex = androidx.room.z0_2.E(statement, "sunday")
                val startDateIndex = androidx.room.z0_2.E(statement, "startDate")
                val endDateIndex = androidx.room.z0_2.E(statement, "endDate")
                val list = ArrayList<Calendar>()
                // T() advances to the next row and returns false when none remain; an empty table
                // yields an empty list, never null.
                while (statement.T()) {
                    val serviceId = statement.E0(serviceIdIndex)
                    // Day flags are stored as integers; any nonzero value reads as true, so 0
                    // means false and 1 or 2 both mean true.
                    val monday = statement.getLong(mondayIndex).toInt() != 0
                    val tuesday = statement.getLong(tuesdayIndex).toInt() != 0
                    val wednesday = statement.getLong(wednesdayIndex).toInt() != 0
                    val thursday = statement.getLong(thursdayIndex).toInt() != 0
                    val friday = statement.getLong(fridayIndex).toInt() != 0
                    val saturday = statement.getLong(saturdayIndex).toInt() != 0
                    val sunday = statement.getLong(sundayIndex).toInt() != 0
                    // Start and end dates are kept as the raw stored longs, with no conversion
                    // here.
                    val startDate = statement.getLong(startDateIndex)
                    val endDate = statement.getLong(endDateIndex)
                    list.add(Calendar(serviceId, monday, tuesday, wednesday, thursday, friday, saturday, sunday, startDate, endDate))
                }
                list
            } finally {
                statement.close()
            }
        }
        5 -> {
            val statement = (p1 as p8.a_2).U("DELETE FROM route_favorites")
            try {
                // A single step runs the DELETE; its boolean result is ignored, and the branch
                // returns Unit whether or not any rows were removed.
                statement.T()
            } finally {
                statement.close()
            }
            Unit
        }
        6 -> {
            // The inner join drops favorites whose routeId has no matching row in routes, so the
            // list can be shorter than route_favorites.
            val statement = (p1 as p8.a_2).U("SELECT routes.*, isDirectionAB FROM route_favorites INNER JOIN routes ON routes.id = route_favorites.routeId")
            try {
                val idIndex = androidx.room.z0_2.E(statement, "id")
                val shortNameIndex = androidx.room.z0_2.E(statement, "shortName")
                val nameIndex = androidx.room.z0_2.E(statement, "name")
                val typeIndex = androidx.room.z0_2.E(statement, "type")
                val colorIndex = androidx.room.z0_2.E(statement, "color")
                val shortNameIndexIndex = androidx.room.z0_2.E(statement, "shortNameIndex")
                val directionIndex = androidx.room.z0_2.E(statement, "isDirectionAB")
                val list = ArrayList<FavoriteRoute2>()
                while (statement.T()) {
                    // isDirectionAB comes from route_favorites, while every other column comes
                    // from routes.*.
                    val isDirectionAB = statement.getLong(directionIndex).toInt() != 0
                    val id = statement.E0(idIndex)
                    val shortName = statement.E0(shortNameIndex)
                    val name = statement.E0(nameIndex)
                    val type = statement.E0(typeIndex)
                    val color = statement.E0(colorIndex)
                    // shortNameIndex is nullable: a SQL NULL stays null instead of reading as 0,
                    // which getLong would return for it.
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
            val statement = (p1 as p8.a_2).U("DELETE FROM stop_favorites")
            try {
                statement.T()
            } finally {
                statement.close()
            }
            Unit
        }
        8 -> {
            val statement = (p1 as p8.a_2).U("SELECT * FROM routes")
            try {
                val idIndex = androidx.room.z0_2.E(statement, "id")
                val shortNameIndex = androidx.room.z0_2.E(statement, "shortName")
                val nameIndex = androidx.room.z0_2.E(statement, "name")
                val typeIndex = androidx.room.z0_2.E(statement, "type")
                val colorIndex = androidx.room.z0_2.E(statement, "color")
                val shortNameIndexIndex = androidx.room.z0_2.E(statement, "shortNameIndex")
                val list = ArrayList<Route2>()
                while (statement.T()) {
                    val id = statement.E0(idIndex)
                    val shortName = statement.E0(shortNameIndex)
                    val name = statement.E0(nameIndex)
                    val type = statement.E0(typeIndex)
                    val color = statement.E0(colorIndex)
                    // Same null handling as the favorites query, so a route without a sort key
                    // keeps null here as well.
                    val shortNameOrder: Int? = if (statement.isNull(shortNameIndexIndex)) null else statement.getLong(shortNameIndexIndex).toInt()
                    list.add(Route2(id, shortName, name, type, color, shortNameOrder))
                }
                list
            } finally {
                statement.close()
            }
        }
        9 -> {
            val statement = (p1 as p8.a_2).U("SELECT * FROM stops")
            try {
                val idIndex = androidx.room.z0_2.E(statement, "id")
                val nameIndex = androidx.room.z0_2.E(statement, "name")
                val latIndex = androidx.room.z0_2.E(statement, "lat")
                val lonIndex = androidx.room.z0_2.E(statement, "lon")
                val list = ArrayList<Stop2>()
                while (statement.T()) {
                    val id = statement.E0(idIndex)
                    // Only the stop name and coordinates are checked for NULL; id is read
                    // directly, so a NULL id is not turned into null here.
                    val name = if (statement.isNull(nameIndex)) null else statement.E0(nameIndex)
                    val stop = Stop2(id, name)
                    // lat and lon are set after construction and kept as null when absent, so a
                    // missing coordinate is never read as 0.0.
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
            val statement = (p1 as p8.a_2).U("DELETE FROM times")
            try {
                statement.T()
            } finally {
                statement.close()
            }
            Unit
        }
        11 -> {
            val statement = (p1 as p8.a_2).U("SELECT * FROM times")
            try {
                val tripIdIndex = androidx.room.z0_2.E(statement, "tripId")
                val stopIdIndex = androidx.room.z0_2.E(statement, "stopId")
                val stopOrderIndex = androidx.room.z0_2.E(statement, "stopOrder")
                val arrivalIndex = androidx.room.z0_2.E(statement, "timeArrival")
                val departureIndex = androidx.room.z0_2.E(statement, "timeDeparture")
                val stopNameIndex = androidx.room.z0_2.E(statement, "stopName")
                val list = ArrayList<Time>()
                while (statement.T()) {
                    // tripId and stopOrder are narrowed from long to int; values outside the int
                    // range would wrap.
                    val tripId = statement.getLong(tripIdIndex).toInt()
                    val stopId = statement.E0(stopIdIndex)
                    val stopOrder = statement.getLong(stopOrderIndex).toInt()
                    val arrival = statement.E0(arrivalIndex)
                    val departure = statement.E0(departureIndex)
                    val time = Time(tripId, stopId, stopOrder, arrival, departure)
                    // stopName is assigned after construction because the Time constructor used
                    // here does not take it.
                    time.stopName = statement.E0(stopNameIndex)
                    list.add(time)
                }
                list
            } finally {
                statement.close()
            }
        }
        // Kinds 12 and 13 run the same query and return equal results.
        12, 13 -> {
            val statement = (p1 as p8.a_2).U("SELECT * FROM time_packs")
            try {
                val tripIdIndex = androidx.room.z0_2.E(statement, "tripId")
                val stopsIndex = androidx.room.z0_2.E(statement, "stops")
                val stopNamesIndex = androidx.room.z0_2.E(statement, "stopNames")
                val timesIndex = androidx.room.z0_2.E(statement, "times")
                val list = ArrayList<TimePack>()
                while (statement.T()) {
                    val tripId = statement.getLong(tripIdIndex).toInt()
                    // Each packed column is passed to Converters.fromString, with a NULL column
                    // passed on as null rather than as an empty string.
                    val stops = Converters.fromString(if (statement.isNull(stopsIndex)) null else statement.E0(stopsIndex))
                    val stopNames = Converters.fromString(if (statement.isNull(stopNamesIndex)) null else statement.E0(stopNamesIndex))
                    val times = Converters.fromString(if (statement.isNull(timesIndex)) null else statement.E0(timesIndex))
                    list.add(TimePack(tripId, stops, stopNames, times))
                }
                list
            } finally {
                statement.close()
            }
        }
        14 -> ExtraData.a(p1 as JsonObjectBuilder)
        // optString returns an empty string, not null, when "status" is absent; kinds 15 and 16
        // behave identically.
        15 -> (p1 as JSONObject).optString("status")
        16 -> (p1 as JSONObject).optString("status")
        17 -> Unit
        18 -> {
            // Both keys are registered with the same PluginLambdas(17) instance kind, in this
            // order.
            val config = p1 as yo.c_2
            config.a(dp.h1_2.b, PluginLambdas(17))
            config.a(dp.z0_2.b, PluginLambdas(17))
            Unit
        }
        19 -> {
            // The value is read through two nested .value accesses and must be a String, or the
            // cast throws before anything is assigned.
            val value = (com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2.a.value as com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2).a.value as String
            (p1 as dp.e1_2).a = value
            Unit
        }
        20, 21 -> {
            // A null argument falls back to the shared default held in j.a.value; in both cases
            // the result of j.d is returned.
            val model = p1 as com.moloco.sdk.internal.ortb.model.g1_2?
            if (model != null) com.moloco.sdk.internal.j.d(model)
            else com.moloco.sdk.internal.j.d(com.moloco.sdk.internal.j.a.value as com.moloco.sdk.internal.ortb.model.g1_2)
        }
        22 -> {
            val configuration = p1 as SemanticsConfiguration
            // The same tag is passed to both a and c on the configuration, so the two stay in
            // sync; kind 25 does the same with its own tag.
            q2.v_2.a(configuration, "playback_control_button")
            q2.v_2.c(configuration, "playback_control_button")
            Unit
        }
        23 -> {
            val builder = p1 as tr.f_2
            // Both flags are set to true before the builder is returned to its caller.
            builder.d = true
            builder.c = true
            Unit
        }
        24 -> {
            // RELEASE is read but never used; only the o call has an effect.
            val release = Build.VERSION.RELEASE
            ls.d_2.o(p1 as kp.n_2, null)
            Unit
        }
        25 -> {
            val configuration = p1 as SemanticsConfiguration
            q2.v_2.a(configuration, "Watermark Overlay")
            q2.v_2.c(configuration, "Watermark Overlay")
            Unit
        }
        26 -> Unit
        27 -> Unit
        28 -> Unit
        else -> {
            // Every kind not listed above, including negative values, logs this message and
            // returns Unit.
            MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
            Unit
        }
    }

    /**
     * The provider argument is ignored; this constructor always produces the kind 24 instance.
     */
    constructor(source: HttpClientProvider) : this(24)
}
