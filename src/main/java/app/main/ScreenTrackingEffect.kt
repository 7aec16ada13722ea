/*
 * Runs as a suspend effect for the selected destination. It first calls the matching
 * shown-callback for favorites, nearby or settings. It then reports a screen name to analytics,
 * adding favorite counts for the favorites screen.
 */
package app.main

import analytics.EventCallbacks
import kotlinx.coroutines.CoroutineScope
import app.departures.FavoritesUiState
import navigation.FavoritesDestination
import navigation.HomeDestination
import navigation.NearbyDestination
import navigation.SettingsDestination
import routes.NavDestination

internal class ScreenTrackingEffect(
    private val selectedItem: NavDestination,
    private val onFavorites: () -> Unit,
    private val onNearby: () -> Unit,
    private val onSettings: () -> Unit,
    private val favoritesState: FavoritesUiState,
    private val analytics: EventCallbacks
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each type check is evaluated once and reused both for its callback and for choosing the
        // screen name.
        val isFav = selectedItem is FavoritesDestination
        if (isFav) {
            onFavorites()
        }
        val isNearby = selectedItem is NearbyDestination
        if (isNearby) {
            onNearby()
        }
        val isSettings = selectedItem is SettingsDestination
        if (isSettings) {
            onSettings()
        }
        val screenName: String? =
            when {
                // Home reports a screen but has no shown-callback; any other destination type
                // gives null, and then nothing is reported.
                selectedItem is HomeDestination -> "home"
                isFav -> "favorites"
                isNearby -> "nearby"
                isSettings -> "settings"
                else -> null
            }

        if (screenName != null) {
            // Only favorites sends parameters, the counts of stops and routes, with a null list
            // counted as 0; every other screen passes null.
            analytics.onScreenVisible(
                screenName,
                if (screenName == "favorites") mapOf(
                    Pair("favorite_stops_count", favoritesState.stops?.size ?: 0),
                    Pair("favorite_routes_count", favoritesState.routes?.size ?: 0)
                ) else null
            )
        }
    }
}
