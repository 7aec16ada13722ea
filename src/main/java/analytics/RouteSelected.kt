/*
 * Records the route a user picked, with short name and type.
 */
package analytics

data class RouteSelected(val routeId: String, val routeShortName: String, val routeType: String) : AnalyticsEvent
