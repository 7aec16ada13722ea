/*
 * Keeps the name and start time of the screen now shown, and turns each screen change into two
 * events sent to the injected tracker: a ScreenLeave for the old screen, then a ScreenView for the
 * new one. All times come from the injected Clock. The state lives in plain mutable fields with no
 * locking.
 */
package analytics

import java.time.Clock

class ScreenTracker(
    private val tracker: AnalyticsTracker,
    private val clock: Clock,
) {
    private var currentScreen: String? = null
    private var screenEnteredAt: Long = 0L

    fun trackScreen(screenName: String, params: Map<String, Any>?) {
        // Repeating the current screen sends nothing, so two calls with "home" produce only one
        // ScreenView.
        if (screenName == currentScreen) return

        val previousScreen = currentScreen
        val previousScreenEnteredAt = screenEnteredAt

        // Report how long the previous screen was shown before this one replaced it.
        if (previousScreen != null) {
            // Example: a screen entered at 1000 ms and replaced at 4500 ms gives durationMs 3500.
            val durationMs = clock.millis() - previousScreenEnteredAt
            tracker.trackEvent(
                ScreenLeave(
                    screenName = previousScreen,
                    nextScreen = screenName,
                    leaveReason = "navigation",
                    durationMs = durationMs,
                )
            )
        }

        currentScreen = screenName
        screenEnteredAt = clock.millis()

        // Only the favorites screen reads counts from params. A missing or non-Number value
        // becomes null, and the tracker then leaves that key out.
        val screenView = if (params != null && screenName == "favorites") {
            ScreenView(
                screenName = screenName,
                favoriteStopsCount = (params["favorite_stops_count"] as? Number)?.toInt(),
                favoriteRoutesCount = (params["favorite_routes_count"] as? Number)?.toInt(),
            )
        } else {
            ScreenView(screenName = screenName, favoriteStopsCount = null, favoriteRoutesCount = null)
        }

        tracker.trackEvent(screenView)
    }
}
