/*
 * Records leaving a screen: the next screen (nullable), reason and duration.
 */
package analytics

data class ScreenLeave(val screenName: String, val nextScreen: String?, val leaveReason: String, val durationMs: Long) : AnalyticsEvent
