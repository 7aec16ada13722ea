/*
 * Records a location fix's status, source, duration and optional error reason.
 */
package analytics

data class LocationFixResult(val status: String, val source: String, val durationMs: Long, val errorReason: String?) : AnalyticsEvent
