package analytics

/**
 * What the app reports user actions to; FirebaseAnalyticsTracker is the one it uses.
 */
interface AnalyticsTracker {
    /**
     * A property of the user, kept apart from the events sent through trackEvent.
     */
    fun setUserProperty(name: String, value: String)

    fun trackEvent(event: AnalyticsEvent)
}
