/*
 * Robolectric tests of what the app sets up at start: the application object, the terms sheet,
 * billing without Play, and view models from the app component. Every test shares the
 * PREF_TRANSPORT preferences and the singleton AppDatabase.INSTANCE, which closeDatabase closes
 * and clears after each test so the next one opens its own. In the first test the WorkManager test
 * setup has to run before onCreate is called again, because that call queues work.
 */
package com.lannedor.transport

import ads.AdsState
import analytics.ScreenTracker
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.transport.theme.ThemeState
import app.consent.TermsConsentDialog
import app.ui.RouteListModeState
import app.ui.shouldInitAds
import com.google.firebase.FirebaseApp
import com.lannedor.transport.data.Route2
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.minsk.R
import com.lannedor.transport.viewmodel.FavoritesViewModel
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.NearbyViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel
import component.AppComponent
import component.ServiceProvider
import kotlin.concurrent.thread
import app.billing.BillingManager
import app.billing.BillingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    private val app: TransportApplication = ApplicationProvider.getApplicationContext()
    private val prefs get() = app.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
    /**
     * Resolved on each use, so it reflects the application's component at that moment.
     */
    private val component get() = app.generatedComponent() as AppComponent

    @After
    fun closeDatabase() {
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    @Test
    fun applicationStartsWithItsComponentFirebaseAndStoredSettings() {
        // These check the first start, before anything is stored: the dark theme is still off.
        assertSame(app, TransportApplication.instance)
        assertTrue(app.trackerProvider.get() is ScreenTracker)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertTrue(prefs.getBoolean("fcm_subscribed", false))
        assertFalse(ThemeState.darkTheme.value)

        // The next start, with settings stored and data loaded but not yet indexed.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // apply() updates the in-memory preferences at once, so the onCreate below already reads
        // these values.
        prefs.edit().putBoolean("dark_theme", true).putBoolean("is_transport_list_is_grid", true)
            .putBoolean("no_ads", true).putInt("synced_version", 1).apply()
        app.onCreate()

        assertTrue(ThemeState.darkTheme.value)
        assertTrue(RouteListModeState.isGrid.value)
        assertTrue(AdsState.adsDisabled.value && app.noAds)
        // One entry under the unique name shows that onCreate queued the indexing work once.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("stop_times_populate").get().size)
    }

    /** The terms sheet on a host of the test's own: cancel closes the host; accepting stores the choice that lets the launcher start the ads. */
    @Test
    fun termsSheetCancelClosesTheHostAndAcceptLetsTheLauncherStartAds() {
        // Each call builds a new activity with a hidden banner view and shows the sheet; idling
        // the main looper lets the fragment transaction run so the dialog exists.
        fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
            it.setContentView(FrameLayout(it).apply { addView(View(it).apply { id = R.id.banner; visibility = View.GONE }) })
            TermsConsentDialog().show(it.supportFragmentManager, "terms")
            shadowOf(Looper.getMainLooper()).idle()
        }
        val cancelled = host()
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cancelled.isFinishing)
        assertFalse(shouldInitAds(app))

        // The second host stands for a new launch, since the first one was finished by the cancel.
        val accepted = host()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean("terms_accepted", false) && prefs.getBoolean("gdpr", false))
        assertTrue(shouldInitAds(app))
        // Accepting made the hidden banner visible.
        assertEquals(View.VISIBLE, accepted.findViewById<View>(R.id.banner).visibility)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /** Play's billing service is absent: restoring purchases leaves the app unpaid. */
    @Test
    fun billingAnswersUnpaidWithoutPlay() {
        val billing = component.deviceInfoProvider.get() as BillingManager
        // The restore runs off the main thread and gives null after 2 s instead of hanging.
        val restore = CoroutineScope(Dispatchers.IO).async { withTimeoutOrNull(2_000) { billing.restorePurchases() } }
        val deadline = System.currentTimeMillis() + 3_000
        // While waiting, up to one second past the restore timeout, the main looper is kept idle
        // so work posted to it can run.
        while (!restore.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(BillingState.noAds.value || prefs.getBoolean("no_ads", false))
    }

    @Test
    fun viewModelsComeFromTheAppComponentAndHomeListsRoutesPerType() {
        // Each create below checks that the factory can build that view model; only the home one
        // is used afterwards.
        val factory = ServiceProvider(component, 4, 1).get() as ViewModelProvider.Factory
        factory.create(FavoritesViewModel::class.java)
        factory.create(NearbyViewModel::class.java)
        factory.create(SettingsViewModel::class.java)
        val home = factory.create(HomeViewModel::class.java)

        // The insert runs on its own thread, and join waits for it before the polling starts.
        thread {
            AppDatabase.INSTANCE!!.routeDao.insertItems(listOf(
                Route2("r1", "1", "A - B", "3", "#1E88E5"),
                Route2("r2", "2", "A - C", "3", "#1E88E5"),
                Route2("r5", "5", "B - C", "900", "#E53935"),
            ))
        }.join()

        val deadline = System.currentTimeMillis() + 5_000
        // The home state fills in asynchronously from the routes flow, so the loop polls for up to
        // 5 s while running main-thread work.
        while (home.uiState.value.routesState.routesByType.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val routesByType = home.uiState.value.routesState.routesByType
        // Routes are grouped by their type value: "3" holds the two routes given it and "900" the
        // one.
        assertEquals(listOf("1", "2"), routesByType["3"]!!.map { it.shortName })
        assertEquals(listOf("5"), routesByType["900"]!!.map { it.shortName })
    }
}
