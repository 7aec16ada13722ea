/*
 * Passes on only the departures that DepartureMapper.filterByDate keeps for date.
 */
package transport

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import mapping.DepartureMapper

class DateFilterCollector(
    val collector: FlowCollector<Any?>,
    val date: LocalDate,
    val kind: Int,
) : FlowCollector<Any?> {

    // Every kind filters and forwards the departures the same way.
    override suspend fun emit(value: Any?) {
        // Any upstream value that is not a list throws a ClassCastException here.
        val departures = value as List<com.lannedor.transport.data.StopDepartureIndexed>
        val filtered = DepartureMapper.filterByDate(departures, date)
        collector.emit(filtered)
    }

}
