/*
 * Records a finished sync: status, type, duration and optional error reason.
 */
package analytics

data class SyncFinished(val status: String, val syncType: String, val durationMs: Long, val errorReason: String?) : AnalyticsEvent
