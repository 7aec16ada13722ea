/*
 * Holds the two callbacks that receive analytics events and screen-visibility notices.
 */
package analytics

class EventCallbacks(
    val trackEvent: (AnalyticsEvent) -> Unit,
    val onScreenVisible: (String, Map<String, Any>?) -> Unit
)
