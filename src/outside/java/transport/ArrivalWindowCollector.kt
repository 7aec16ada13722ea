/*
 * Turns each emitted list of indexed stop departures into arrivals inside a time window and emits
 * them downstream. "Now" is measured in seconds from the start of serviceDate in the system zone,
 * using the clock from source. Kind 0 keeps a window of 30 s back to 2 h ahead and emits a
 * persistent map from stop to at most three arrivals, or an empty map. Other kinds keep 30 s back
 * to 4 h ahead and emit one Departures, or EMPTY.
 */
package transport

import com.lannedor.transport.data.StopDepartureIndexed
import conversions.toDepartures
import conversions.toPersistentMap
import defaults.EmptyDepartures
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.FlowCollector
import mapping.DepartureMapper
import models.Departures
import persistent.emptyPersistentMap

class ArrivalWindowCollector(
    val collector: FlowCollector<Any?>,
    val source: transport.ClockSettings,
    val serviceDate: LocalDate,
    val timestamp: Long,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val departures = value as List<com.lannedor.transport.data.StopDepartureIndexed>
        // At 08:15:00 on the service date this is 29700; a time after the next midnight gives more
        // than 86400.
        val nowSeconds = Duration.between(
            serviceDate.atStartOfDay(java.time.ZoneId.systemDefault()),
            source.clock.instant().atZone(java.time.ZoneId.systemDefault()),
        ).seconds.toInt()
        // Departures up to 30 s in the past are still kept.
        val windowStart = nowSeconds - 30
        when (kind) {
            0 -> {
                // With now at 29700 the window is 29670..36900.
                val windowEnd = nowSeconds + 120 * 60
                // filter and groupBy keep input order, so each stop keeps the first three as
                // listed.
                val filtered = departures.filter { it.departureSeconds in windowStart..windowEnd }
                if (filtered.isEmpty()) {
                    collector.emit(emptyPersistentMap())
                } else {
                    // Limit arrivals per stop to 3 BEFORE converting to immutable maps
                    val grouped = filtered
                        .groupBy { it.stopId }
                        .mapValues { (_, stopDepartures) ->
                            stopDepartures
                                .take(3)
                                .map { DepartureMapper.toArrival(it, timestamp) }
                                .toDepartures()
                        }
                        .toPersistentMap()
                    collector.emit(grouped)
                }
            }

            else -> {
                // This kind has no grouping or per-stop limit.
                val windowEnd = nowSeconds + 240 * 60
                val filtered = departures.filter { it.departureSeconds in windowStart..windowEnd }
                val arrivals: Departures = if (filtered.isEmpty()) {
                    EmptyDepartures.EMPTY
                } else {
                    filtered
                        .map { DepartureMapper.toArrival(it, timestamp) }
                        .toDepartures()
                }
                collector.emit(arrivals)
            }
        }
    }

}
