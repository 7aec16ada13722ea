/*
 * Hosts the Compose home screen, wiring four Hilt-provided view models, the subscription manager
 * and the analytics trackers into HomeScreen. On a fresh start, onCreate records the theme and
 * list-mode user properties and restores purchases. It then either starts the sync service or sets
 * up the rate dialog, and starts the version check service. renderScreen collects each view
 * model's state, supplies analytics callbacks through a composition local, and loads product
 * details when the home state asks for the subscription prompt. The subscriptionsLoaded and
 * subscriptions state fields connect that loading to the dialog: the dialog shows only while the
 * flag is true, and dismissing it clears the flag.
 */
package com.lannedor.transport.ui

import analytics.EventCallbacks as AnalyticsCallbacks
import analytics.AnalyticsTracker
import analytics.DefaultProviders.LocalAnalyticsCallbacks
import analytics.ScreenTracker as ScreenSessionTracker
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.billing.BillingManager as SubscriptionManager
import app.billing.BillingState
import com.lannedor.transport.minsk.R
import com.lannedor.transport.service.CheckVersionService
import com.lannedor.transport.service.SyncService2
import com.lannedor.transport.viewmodel.FavoritesViewModel
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.NearbyViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import dialog.SubscriptionDialog
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import navigation.HomeNavigator
import sync.SyncStateHolder
import util.SyncPrefs

@AndroidEntryPoint
class HomeActivityCompose : Hilt_HomeActivityCompose() {

    private val homeViewModel: HomeViewModel by viewModels()
    private val favoritesViewModel: FavoritesViewModel by viewModels()
    private val nearbyViewModel: NearbyViewModel by viewModels()
    private val settingsViewModel: SettingsViewModel by viewModels()

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var screenSessionTracker: ScreenSessionTracker

    /**
     * Compose state, so renderScreen recomposes when it changes. It is set true only after a
     * non-empty product query and is reset to false by the dialog's dismiss callback.
     */
    var subscriptionsLoaded by mutableStateOf(false)
    /**
     * Starts empty and is replaced only by a non-empty query result.
     */
    private var subscriptions by mutableStateOf<ImmutableList<Any>>(persistentListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before setContent with transparent dark-style bars, so the content draws behind
        // both the status bar and the navigation bar.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        super.onCreate(savedInstanceState)
        setContent { renderScreen() }

        lifecycleScope.launch { }

        // Reads the settings state once, synchronously, so these properties reflect the values at
        // creation; later theme changes are reported by onThemeChanged in renderScreen.
        val settings = settingsViewModel.uiState.value
        val nightTheme = settings.darkTheme
        val gridPref = settings.gridMode
        analyticsTracker.setUserProperty("theme_current", if (nightTheme) "dark" else "light")
        analyticsTracker.setUserProperty("route_list_mode_current", if (gridPref) "grid" else "list")

        // Runs only on a fresh launch, not after recreation such as a rotation, so purchases are
        // restored and services are started once per launch.
        if (savedInstanceState == null) {
            lifecycleScope.launch {
                // Runs before setupSubscriptionPrompt in the same coroutine, so BillingState.noAds
                // is read only after restorePurchases returns.
                subscriptionManager.restorePurchases()
                homeViewModel.setupSubscriptionPrompt(false, BillingState.noAds.value)
            }
            // A launch either starts a sync for a new local version or sets up the rate dialog,
            // never both.
            if (homeViewModel.hasNewLocalVersion()) {
                startService(Intent(this@HomeActivityCompose, SyncService2::class.java))
            } else {
                homeViewModel.setupRateDialog()
            }
            WorkManager.getInstance(applicationContext)
                .getWorkInfosByTagLiveData("sync")
                .observe(this) { }
            // Skips the version check when the activity is already finishing.
            if (isFinishing) {
                return
            }
            startService(Intent(applicationContext, CheckVersionService::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh of the shared sync state happens on every resume, but only when SyncPrefs
        // says it is due.
        if (SyncPrefs.shouldRefresh(this@HomeActivityCompose)) {
            SyncStateHolder.refresh()
        }
    }

    /**
     * An empty result only shows an error toast and leaves subscriptionsLoaded unchanged, so the
     * dialog stays closed. A non-empty result stores the list and then sets the flag, which opens
     * the dialog.
     */
    private suspend fun loadSubscriptions() {
        val subs = subscriptionManager.queryProductDetails()
        if (subs.isEmpty()) {
            Toast.makeText(this, R.string.subscription_error, Toast.LENGTH_SHORT).show()
        } else {
            subscriptions = subs.toImmutableList()
            subscriptionsLoaded = true
        }
    }

    @Composable
    fun renderScreen() {
        val homeState = homeViewModel.uiState.collectAsState()
        val favoritesState = favoritesViewModel.uiState.collectAsState()
        val nearbyState = nearbyViewModel.uiState.collectAsState()
        val settingsState = settingsViewModel.uiState.collectAsState()
        // Keyed on the activity and the tracker, so the navigator is rebuilt only if one of them
        // changes, not on every recomposition.
        val navigator = remember(this, analyticsTracker) { HomeNavigator(this, analyticsTracker) }
        val analyticsCallbacks = remember(screenSessionTracker, analyticsTracker) {
            AnalyticsCallbacks(analyticsTracker::trackEvent, screenSessionTracker::trackScreen)
        }
        // Remembered so HomeScreen receives a stable lambda across recompositions; it mirrors the
        // theme property first set in onCreate.
        val onThemeChanged: (Boolean) -> Unit = remember(settingsViewModel, analyticsTracker) {
            { darkTheme ->
                analyticsTracker
                    .setUserProperty("theme_current", if (darkTheme) "dark" else "light")
            }
        }

        CompositionLocalProvider(LocalAnalyticsCallbacks provides analyticsCallbacks) {
            HomeScreen(navigator, this, onThemeChanged, homeState, favoritesState, nearbyState, settingsState)
        }

        // Reload the subscription offers whenever the home screen asks for them
        LaunchedEffect(homeState.value.showSubscriptionPrompt) {
            // The effect restarts on every change of the flag, but the query runs only when the
            // new value is true; turning the prompt off does nothing here.
            if (homeState.value.showSubscriptionPrompt == true) {
                loadSubscriptions()
            }
        }

        // Dismissing sets the flag to false, which removes the dialog on the next recomposition;
        // it reappears only after another successful loadSubscriptions.
        if (subscriptionsLoaded) {
            SubscriptionDialog {
                SubscriptionList(subscriptions, onDismiss = { subscriptionsLoaded = false })
            }
        }
    }
}
