package reporting

import analytics.AnalyticsTracker
import analytics.TimetableOpened

/** Reports the opening of a stop's timetable page of a route. */
object ErrorReporter {
    @JvmStatic
    fun reportRoutePageOpen(tracker: AnalyticsTracker, routeShortName: String, stopId: String) {
        // The source is always "stop_list"; only the route and the stop vary.
        tracker.trackEvent(TimetableOpened(routeShortName, stopId, "stop_list"))
    }
}
