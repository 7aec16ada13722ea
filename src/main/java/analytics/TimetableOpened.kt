/*
 * Records opening a timetable for a route short name and stop.
 */
package analytics

data class TimetableOpened(val routeShortName: String, val stopId: String, val source: String) : AnalyticsEvent
