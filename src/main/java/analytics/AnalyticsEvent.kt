package analytics

/**
 * An event the app reports to analytics; FirebaseAnalyticsTracker maps each kind to its name and
 * parameters. Not sealed: some of the events are Java classes, which javac lets into no sealed type.
 */
interface AnalyticsEvent

/**
 * Carries no parameters; the one instance serves every report.
 */
object AppBackgroundedEvent : AnalyticsEvent

object RemoveAdsClickedEvent : AnalyticsEvent
