/*
 * Records a screen view with optional favorite stop and route counts.
 */
package analytics

data class ScreenView(val screenName: String, val favoriteStopsCount: Int?, val favoriteRoutesCount: Int?) : AnalyticsEvent
