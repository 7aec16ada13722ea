/*
 * Lays out the main Compose screen inside the transport theme: the current tab's content above a
 * bottom navigation bar. The tab in view lives in a NavigationState that is remembered through a
 * saver, so it survives recreation. The bar's items change that tab, and MainScreenContent reads
 * it to draw the tab. UI state comes from the caller as State objects, while events from the tabs
 * go to view models scoped to the activity. A sync progress bar and the rate dialog appear
 * whenever the home state asks for them.
 */
package com.lannedor.transport.ui

import analytics.DefaultProviders
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.departures.FavoritesUiState
import app.departures.HomeUiState
import app.departures.SettingsUiState
import app.departures.ToggleTheme
import app.main.DialogButtonContent
import app.main.MainScreenContent
import app.main.NavigationBarItems
import app.main.PairRunner
import app.routes.LocalRouteActions
import app.routes.RouteActions
import app.transport.theme.LocalTransportColors
import app.transport.theme.TransportTheme
import app.ui.TransportIcon
import com.lannedor.transport.minsk.R
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.NearbyViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel
import departures.NearbyUiState
import navigation.FavoritesDestination
import navigation.HomeDestination
import navigation.HomeNavigator
import navigation.NavigationHolder
import navigation.NavigationState
import navigation.NearbyDestination
import navigation.SettingsDestination
import routes.NavDestination

/** Saves the current tab as "home", "favorites", "nearby" or "settings"; an unknown name restores home. */
private val navigationStateSaver = Saver<NavigationState, String>(
    save = {
        when (it.current.value) {
            is FavoritesDestination -> "favorites"
            is NearbyDestination -> "nearby"
            is SettingsDestination -> "settings"
            else -> "home"
        }
    },
    restore = {
        val destination: NavDestination = when (it) {
            "nearby" -> NearbyDestination.INSTANCE
            "settings" -> SettingsDestination.INSTANCE
            "favorites" -> FavoritesDestination.INSTANCE
            else -> HomeDestination.INSTANCE
        }
        NavigationState(mutableStateOf(destination))
    }
)

/**
 * The home screen: the current tab over the bottom navigation of NavTabs, the rate dialog when the
 * view model raises it. The view models are the activity's, for the events the tabs send.
 */
@Composable
fun HomeScreen(
    navigator: HomeNavigator,
    activity: ComponentActivity,
    onThemeChanged: (Boolean) -> Unit,
    homeState: State<HomeUiState>,
    favoritesState: State<FavoritesUiState>,
    nearbyState: State<NearbyUiState>,
    settingsState: State<SettingsUiState>,
) {
    // Passing the activity as the owner scopes these view models to the activity rather than to
    // any nearer owner, so the events of every tab reach the same instances.
    val homeViewModel: HomeViewModel = viewModel(activity)
    val nearbyViewModel: NearbyViewModel = viewModel(activity)
    val settingsViewModel: SettingsViewModel = viewModel(activity)
    // The saver stores the tab as a name. On restore, "nearby" becomes NearbyDestination, and any
    // unknown string becomes HomeDestination.
    val navigationState = rememberSaveable(saver = navigationStateSaver) { NavigationState(mutableStateOf<NavDestination>(HomeDestination.INSTANCE)) }
    val current = navigationState.current
    // This is a counter rather than a flag. Each repeat tap on Nearby adds one, for example from 0
    // to 1, and the changed value is what restarts that tab's search. It is saved so a recreation
    // keeps the current count.
    val nearbyResetKey = rememberSaveable { mutableIntStateOf(0) }
    val analytics = DefaultProviders.LocalAnalyticsCallbacks.current

    // Keyed on the activity, so one RouteActions instance lasts across recompositions and is
    // rebuilt only when the activity changes.
    val routeActions = remember(activity) { RouteActions(activity) }

    TransportTheme {
        val colors = LocalTransportColors.current
        // Puts the navigator and route actions into the composition, so any tab below can read
        // them without receiving them as parameters.
        CompositionLocalProvider(NavigationHolder.LocalHomeNavigator provides navigator, LocalRouteActions provides routeActions) {
            Scaffold(
                containerColor = colors.background,
                bottomBar = {
                    Column {
                        // While a timetable loads, its progress shows above the tabs.
                        val sync = homeState.value.syncState
                        if (sync.isSyncing) {
                            // Progress is treated as a percentage and scaled to the indicator's 0
                            // to 1 range, so 50 fills half the bar.
                            LinearProgressIndicator(progress = { sync.progress / 100f }, modifier = Modifier.fillMaxWidth())
                        }
                        NavigationBar(containerColor = colors.bottomNavBackground) {
                            // NavigationBarItems and MainScreenContent are cast to the composable
                            // function types the slots expect and then invoked at once.
                            @Suppress("UNCHECKED_CAST")
                            (NavigationBarItems(current.value, { destination ->
                                // Tapping Nearby again starts its search over.
                                if (destination == current.value && destination is NearbyDestination) nearbyResetKey.intValue++
                                current.value = destination
                            }, colors) as @Composable RowScope.() -> Unit)()
                        }
                    }
                },
            ) { padding ->
                @Suppress("UNCHECKED_CAST")
                (MainScreenContent(
                    navigationState,
                    favoritesState.value,
                    analytics,
                    settingsState.value,
                    homeState.value.routesState,
                    nearbyState.value,
                    { page -> homeViewModel.onRoutesTabSelected(TransportIcon.getAll()[page].transportType.typeId) },
                    nearbyViewModel::onEvent,
                    { event ->
                        settingsViewModel.onEvent(event)
                        // Once the settings view model has handled the event, a theme toggle also
                        // reports its new value through onThemeChanged.
                        if (event is ToggleTheme) onThemeChanged(event.enabled)
                    },
                    nearbyResetKey,
                ) as @Composable (PaddingValues) -> Unit)(padding)
            }
            // Drawn on every composition while the home state's flag stays true; each of the
            // dialog's buttons and its dismiss request end in onDismiss.
            if (homeState.value.showRateDialog) {
                RateDialog(
                    onDismiss = homeViewModel::dismissRateDialog,
                    onShare = navigator::shareApp,
                    onRate = navigator::openPlayStore,
                )
            }
        }
    }
}

/** Asks for a rating: rate opens the Play Store page, recommend shares the app, no closes. */
@Composable
private fun RateDialog(onDismiss: () -> Unit, onShare: () -> Unit, onRate: () -> Unit) {
    val colors = LocalTransportColors.current
    // The suppression covers the casts of PairRunner and DialogButtonContent to the click and
    // content types that TextButton takes.
    @Suppress("UNCHECKED_CAST")
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.rate_title)) },
        text = { Text(stringResource(R.string.rate_message)) },
        confirmButton = {
            TextButton(onClick = PairRunner(onRate, onDismiss, 0) as () -> Unit, content = DialogButtonContent(colors, 2) as @Composable RowScope.() -> Unit)
        },
        dismissButton = {
            Row {
                TextButton(onClick = PairRunner(onShare, onDismiss, 0) as () -> Unit, content = DialogButtonContent(colors, 0) as @Composable RowScope.() -> Unit)
                // The plain "no" button calls onDismiss directly, with nothing paired before it.
                TextButton(onClick = onDismiss, content = DialogButtonContent(colors, 1) as @Composable RowScope.() -> Unit)
            }
        },
    )
}
