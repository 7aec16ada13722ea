/*
 * Builds departure flows in three stages: the calendars for the current instant are narrowed to
 * today's weekday and reduced to service ids, and each new set of ids switches to a fresh
 * departure source. That source is either the indexed stop_times query or the packed trips
 * expanded here, chosen by a flag in PREF_TRANSPORT. Each row list is then cut to a time window
 * and passed to the caller's converter. Today's date and its midnight are fixed when the flow is
 * built, while the current second and the flag are read again each time the service ids change.
 */
package transport

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import com.lannedor.transport.dao.CalendarDao
import com.lannedor.transport.dao.StopDao
import com.lannedor.transport.dao.StopTimeDao
import com.lannedor.transport.dao.TripDao
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.NearStopDeparture
import com.lannedor.transport.data.StopDepartureIndexed
import com.lannedor.transport.data.TimePack
import converters.Converters
import java.time.Clock
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import schedule.ScheduleContext

/**
 * Departures from the stop_times index once it is populated, else unpacked from time_packs:
 * today's services (calendar), then the stop times from 30 s ago on. The nearby list gets the
 * first three per stop within two hours, a stop's detail all of them within four hours.
 */
class ScheduleRepository(
    val contextProvider: ScheduleContext,
    val tripDao: TripDao,
    val calendarDao: CalendarDao,
    val stopDao: StopDao,
    val stopTimeDao: StopTimeDao,
    val clock: Clock,
) : NearStopRepository {

    /**
     * Asks the source for five hours ahead but keeps four; at 10:00 (36000 s) the query spans
     * 35970..54000 and the window 35970..50400.
     */
    override fun observeDepartures(stopId: String): Flow<ImmutableList<NearStopDeparture>> =
        departures(listOf(stopId), 5 * 3600, 240 * 60) { rows, midnight ->
            rows.map { it.toDeparture(midnight) }.toImmutableList()
        }

    /**
     * Stops with no row in the window get no map entry, and take(3) keeps the first three rows in
     * the order the source gives them.
     */
    override fun observeDeparturesForStops(stopIds: List<String>): Flow<Map<String, ImmutableList<NearStopDeparture>>> =
        departures(stopIds, 3 * 3600, 120 * 60) { rows, midnight ->
            rows.groupBy { it.stopId }.mapValues { (_, stopRows) ->
                stopRows.take(3).map { it.toDeparture(midnight) }.toImmutableList()
            }
        }

    /**
     * querySeconds bounds the indexed query only, while windowSeconds bounds what both sources
     * pass on; convert gets the kept rows and local midnight in epoch seconds.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> departures(
        stopIds: List<String>,
        querySeconds: Int,
        windowSeconds: Int,
        convert: (List<StopDepartureIndexed>, Long) -> T,
    ): Flow<T> {
        val today = LocalDate.now(clock.withZone(ZoneId.systemDefault()))
        val startOfDay = today.atStartOfDay(ZoneId.systemDefault())
        return calendarDao.getActiveCalendarsFlow(clock.millis())
            .map { calendars -> calendars.filter { it.runsOn(today.dayOfWeek) }.map { it.serviceId_ } }
            .distinctUntilChanged()
            .flatMapLatest { serviceIds ->
                if (serviceIds.isEmpty()) {
                    // No services run today, so the caller gets one empty result without a query;
                    // the midnight value has no rows to act on.
                    flowOf(convert(emptyList(), 0))
                } else {
                    // Seconds since local midnight, so 08:15:30 gives 29730; this is read only
                    // when the service ids change, not on every row update.
                    val nowSeconds = Duration.between(startOfDay, clock.instant().atZone(ZoneId.systemDefault())).seconds.toInt()
                    val populated = contextProvider.context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
                        .getBoolean("stop_times_populated", false)
                    val source = if (populated) {
                        stopTimeDao.getDeparturesForStopsFlow(stopIds, serviceIds, nowSeconds - 30, nowSeconds + querySeconds)
                    } else {
                        packedDepartures(stopIds, serviceIds)
                    }
                    source.map { rows ->
                        val window = rows.filter { it.departureSeconds in nowSeconds - 30..nowSeconds + windowSeconds }
                        convert(window, startOfDay.toEpochSecond())
                    }
                }
            }
    }

    /** Older databases only have the packed stop lists, matched with LIKE patterns. */
    private fun packedDepartures(stopIds: List<String>, serviceIds: List<String>): Flow<List<StopDepartureIndexed>> {
        // The three patterns match the id as the first, a middle or the last entry of the
        // bracketed, comma-and-space separated stop list.
        val packs = if (stopIds.size == 1) {
            val id = stopIds[0]
            tripDao.getDeparturesForStopFlow(serviceIds, "[$id,%", "% $id,%", "% $id]%")
        } else {
            // Arguments are added in the same order as the ? marks: three per stop, then one per
            // service; two stops and three services give nine.
            val args = mutableListOf<Any>()
            val sql = buildString {
                append("""
                SELECT tp.tripId, tp.stops, tp.times, t.routeId, t.direction,
                       r.shortName, r.type AS routeType
                FROM time_packs tp
                JOIN trips t ON t.id = tp.tripId
                JOIN routes r ON r.id = t.routeId
                WHERE (""".trimIndent())
                stopIds.forEachIndexed { i, id ->
                    if (i > 0) append(" OR ")
                    append("tp.stops LIKE ? OR tp.stops LIKE ? OR tp.stops LIKE ?")
                    args += "[$id,%"; args += "% $id,%"; args += "% $id]%"
                }
                // serviceIds is never empty here, because the empty case returned earlier, so the
                // IN list always has at least one placeholder.
                append(") AND t.serviceId IN (")
                append(serviceIds.joinToString(",") { "?" })
                args.addAll(serviceIds)
                // A trip matched by several patterns or stops comes back once.
                append(") GROUP BY t.id")
            }
            tripDao.getDeparturesForStopsFlow(SimpleSQLiteQuery(sql, args.toTypedArray()))
        }
        return packs.map { raws ->
            // The same stop times the index holds (all stops but the last), with the trip's last stop.
            val rows = raws.flatMap { raw ->
                val stops = Converters.fromString(raw.stops)
                // The filter drops the trip's other stops, which the LIKE match had to fetch along
                // with the wanted ones.
                TimePack(raw.tripId, stops, null, Converters.fromString(raw.times)).generateStopTimes()
                    .filter { it.stopId in stopIds }
                    .map {
                        StopDepartureIndexed(it.tripId, it.stopId, it.departureSeconds, it.stopSequence, raw.routeId,
                            raw.direction, stops.last(), null, raw.shortName, raw.routeType)
                    }
            }
            // One name lookup for all distinct final stops; ids with no name stay null and are
            // shown as an empty string.
            val names = stopDao.getNamesByIds(rows.mapNotNull { it.lastStopId }.distinct()).associate { it.id to it.name }
            // Sorting by departure time puts the earliest first, so the nearby list's take(3) gets
            // the next departures.
            rows.map { it.copy(lastStopName = names[it.lastStopId]) }.sortedBy { it.departureSeconds }
        }
    }

    private fun Calendar.runsOn(day: DayOfWeek): Boolean = when (day) {
        DayOfWeek.MONDAY -> monday
        DayOfWeek.TUESDAY -> tuesday
        DayOfWeek.WEDNESDAY -> wednesday
        DayOfWeek.THURSDAY -> thursday
        DayOfWeek.FRIDAY -> friday
        DayOfWeek.SATURDAY -> saturday
        DayOfWeek.SUNDAY -> sunday
    }

    /**
     * Hours are not wrapped, so 90000 s shows as "25:00" and 29730 s as "8:15"; the absolute time
     * is midnight plus the seconds.
     */
    private fun StopDepartureIndexed.toDeparture(midnight: Long) = NearStopDeparture(
        tripId,
        shortName,
        lastStopName ?: "",
        routeType,
        direction,
        "%d:%02d".format(departureSeconds / 3600, departureSeconds / 60 % 60),
        midnight + departureSeconds,
    )
}
