/*
 * Builds pieces of the home scaffold: a tracker that reports the shown tab, the body that picks
 * one tab's screen, and a bottom-bar item with its colours, icon and label. Each tab's state and
 * event callback are passed in. The favourites, nearby and settings screens appear only when both
 * their selected flag and their shown flag are true.
 */
package app.main

import com.lannedor.transport.ui.compose.screens.NearbyScreen
import analytics.EventCallbacks
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.departures.FavoritesUiState
import app.departures.HomeRoutesUiState
import app.departures.HomeScreen
import app.departures.SettingsUiEvent
import app.departures.SettingsScreen
import app.departures.SettingsUiState
import app.lazy.FavoritesScreen
import departures.NearbyEvent
import departures.NearbyUiState
import navigation.NavItem
import routes.NavDestination

/** Reports the shown tab to analytics each time the destination changes. */
@Composable
internal fun MainScreenTracking(
    current: NavDestination,
    favoritesState: FavoritesUiState,
    analytics: EventCallbacks,
    onFavoritesShown: () -> Unit,
    onNearbyShown: () -> Unit,
    onSettingsShown: () -> Unit
) {
    // Because the effect is keyed on current, it restarts and cancels the previous run each time
    // the destination changes. Recomposing on the same destination does not report again.
    // favoritesState is the value held when the run started.
    LaunchedEffect(current) {
        ScreenTrackingEffect(current, onFavoritesShown, onNearbyShown, onSettingsShown, favoritesState, analytics).invoke(this)
    }
}

/** The current tab's content inside the scaffold's padding. */
@Composable
internal fun MainScreenBody(
    padding: PaddingValues,
    isHome: Boolean,
    isFavorites: Boolean,
    isNearby: Boolean,
    isSettings: Boolean,
    favoritesShown: Boolean,
    nearbyShown: Boolean,
    settingsShown: Boolean,
    routesState: HomeRoutesUiState,
    favoritesState: FavoritesUiState,
    nearbyState: NearbyUiState,
    settingsState: SettingsUiState,
    onRoutesTabSelected: (Int) -> Unit,
    onNearbyEvent: (NearbyEvent) -> Unit,
    onSettingsEvent: (SettingsUiEvent) -> Unit,
    nearbyResetKey: Int
) {
    Box(Modifier.fillMaxSize().padding(padding)) {
        // The first true branch wins, so home ignores the other flags. A selected tab whose shown
        // flag is still false leaves the box empty.
        when {
            isHome -> HomeScreen(routesState, onRoutesTabSelected)
            isFavorites && favoritesShown -> FavoritesScreen(favoritesState)
            // isActive is always true on this branch, since the branch is only reached when
            // isNearby holds.
            isNearby && nearbyShown -> NearbyScreen(nearbyState, onNearbyEvent, isActive = isNearby, resetKey = nearbyResetKey)
            isSettings && settingsShown -> SettingsScreen(settingsState, onSettingsEvent)
        }
    }
}

/** One bottom-bar tab. */
@Composable
internal fun RowScope.NavBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    label: @Composable () -> Unit,
    selectedColor: Color,
    unselectedColor: Color,
    indicatorColor: Color,
    modifier: Modifier
) {
    // Icon and text share one colour for each state, so tabs differ only by selectedColor,
    // unselectedColor and the indicator colour.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = icon,
        label = label,
        modifier = modifier,
        colors = NavigationBarItemDefaults.colors(
            selectedIconColor = selectedColor,
            selectedTextColor = selectedColor,
            unselectedIconColor = unselectedColor,
            unselectedTextColor = unselectedColor,
            indicatorColor = indicatorColor
        )
    )
}

@Composable
internal fun rememberItemIcon(item: NavItem) {
    // The icon carries no content description of its own; the tab is named by its label text.
    Icon(painterResource(item.iconRes), contentDescription = null)
}

@Composable
internal fun rememberItemLabel(item: NavItem) {
    Text(stringResource(item.labelRes))
}
