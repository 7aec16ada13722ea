package app.departures

import analytics.RouteListModeChanged
import analytics.ThemeChanged
import navigation.HomeNavigator

/**
 * What the settings rows do: the switches go to the view model and are reported to analytics,
 * rating and feedback open the app's store page.
 */
class SettingsActions(private val onEvent: (SettingsUiEvent) -> Unit, private val routeActions: HomeNavigator) {

    fun onThemeToggle(enabled: Boolean) {
        // The view model gets the change before analytics, so a tracker that throws leaves the
        // toggle applied.
        onEvent(ToggleTheme(enabled))
        routeActions.tracker.trackEvent(ThemeChanged(enabled))
    }

    fun onGridToggle(enabled: Boolean) {
        onEvent(ToggleGridMode(enabled))
        routeActions.tracker.trackEvent(RouteListModeChanged(enabled))
    }

    fun onReviewClick() = routeActions.openPlayStore()

    /**
     * Feedback opens the same store page as rating.
     */
    fun onFeedbackClick() = routeActions.openPlayStore()
}
