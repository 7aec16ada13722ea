/*
 * Builds the main screen content for the padding it receives. It reads the current destination and
 * keeps saveable flags for whether favorites, nearby and settings have been shown. It hands
 * setters for those flags to MainScreenTracking, then passes the destination checks, flag values,
 * UI states, callbacks and nearby reset key to MainScreenBody. The flags start false and nothing
 * here sets them back, so once a tab is marked shown it stays marked.
 */
package app.main

import analytics.EventCallbacks
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import app.departures.FavoritesUiState
import app.departures.HomeRoutesUiState
import app.departures.SettingsUiState
import app.departures.SettingsUiEvent
import departures.NearbyEvent
import departures.NearbyUiState
import navigation.FavoritesDestination
import navigation.HomeDestination
import navigation.NavigationState
import navigation.NearbyDestination
import navigation.SettingsDestination

internal class MainScreenContent(
    private val navigationState: NavigationState,
    private val favoritesState: FavoritesUiState,
    private val analytics: EventCallbacks,
    private val settingsState: SettingsUiState,
    private val routesState: HomeRoutesUiState,
    private val nearbyState: NearbyUiState,
    private val onRoutesTabSelected: (Int) -> Unit,
    private val onNearbyEvent: (NearbyEvent) -> Unit,
    private val onSettingsEvent: (SettingsUiEvent) -> Unit,
    private val nearbyResetKey: MutableIntState
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(
        padding: PaddingValues,
        composer: Composer,
        changedFlags: Int
    ) {
        // When the incoming flags masked by 6 are zero, the padding is compared here: a changed
        // padding adds 4 and an unchanged one adds 2.
        var dirty = changedFlags
        if (changedFlags and 6 == 0) {
            dirty = dirty or if (composer.changed(padding)) 4 else 2
        }
        // For example, flags of 0 become dirty = 2 after an unchanged padding, and 2 masked by 19
        // is 2, not 18, so the content runs; only a value that masks to 18, such as 18 itself,
        // lets a skipping composer skip.
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.runContent {
                val current = navigationState.current.value
                // A destination of any other type leaves all four checks false.
                val isHome = current is HomeDestination
                val isFav = current is FavoritesDestination
                val isNearby = current is NearbyDestination
                val isSettings = current is SettingsDestination
                // rememberSaveable keeps these flags across recompositions and saved-state
                // restoration, so a screen shown once keeps its flag.
                val favoritesShown = rememberSaveable { mutableStateOf(false) }
                val nearbyShown = rememberSaveable { mutableStateOf(false) }
                val settingsShown = rememberSaveable { mutableStateOf(false) }
                // These setters only ever write true.
                val onFavoritesShown = { favoritesShown.value = true }
                val onNearbyShown = { nearbyShown.value = true }
                val onSettingsShown = { settingsShown.value = true }
                // The setters write the same saveable states whose values the body reads below, so
                // a flag set through tracking reaches the body on a later recomposition.
                MainScreenTracking(
                    current,
                    favoritesState,
                    analytics,
                    onFavoritesShown,
                    onNearbyShown,
                    onSettingsShown
                )
                // The shown flags and the nearby reset key are passed as plain values, so the body
                // gets the values at this recomposition rather than the state holders.
                MainScreenBody(
                    padding,
                    isHome,
                    isFav,
                    isNearby,
                    isSettings,
                    favoritesShown.value,
                    nearbyShown.value,
                    settingsShown.value,
                    routesState,
                    favoritesState,
                    nearbyState,
                    settingsState,
                    onRoutesTabSelected,
                    onNearbyEvent,
                    onSettingsEvent,
                    nearbyResetKey.intValue
                )
            }
        }
    }
}
