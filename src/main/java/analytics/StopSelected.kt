/*
 * Records a selected stop by id and name, plus where from.
 */
package analytics

data class StopSelected(val stopId: String, val stopName: String, val source: String) : AnalyticsEvent
