/*
 * Drives the Compose home activity as a user would, but without a Compose test rule: it collects
 * the merged semantics nodes of every Compose root under the window's decor view and runs their
 * click actions directly. Each test starts from reset shared flags, a WorkManager on a synchronous
 * executor and a freshly set-up activity. It ends by destroying the activity and dropping the
 * database singleton, so no rows carry into the next test. settle alternates paused-looper time
 * with real sleeps so background database and flow work can post back, and waitFor polls a
 * condition on top of it.
 */
package com.lannedor.transport.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.billing.BillingState
import app.transport.theme.ThemeState
import app.ui.RouteListModeState
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.ads.InterstitialActivity
import com.lannedor.transport.data.FavoriteRoute
import com.lannedor.transport.data.FavoriteStop
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.viewmodel.FavoritesViewModel
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The favourites and settings tabs and the remove-ads offer, used in the home activity as a user would. */
@RunWith(RobolectricTestRunner::class)
class FavoritesSettingsOfferTest {
    private val app: TransportApplication = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<HomeActivityCompose>
    /**
     * Read through the controller on each access instead of being stored in a field.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        // The app's shared flags live as long as the test JVM; each test starts from a new user's.
        ThemeState.darkTheme.value = false
        RouteListModeState.isGrid.value = false
        BillingState.noAds.value = false
        // Activities of earlier tests in this JVM are still registered for night-mode changes.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        // Set up before the activity is built, so work enqueued during its creation finds a test
        // WorkManager and runs at once on the enqueuing thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(HomeActivityCompose::class.java).setup()
        settle()
    }

    @After
    fun close() {
        // The activity is destroyed, then settled, so callbacks posted during teardown run before
        // the database they may use is closed.
        controller.pause().stop().destroy()
        settle()
        // Closing and nulling the singleton makes the next test's activity open a new instance.
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    /**
     * Ten rounds of 20 ms: idleFor moves the paused main-looper clock and runs what falls due,
     * while the real sleep lets background threads finish and post. Each call gives about 200 ms
     * of each.
     */
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            // A changed Compose view is measured and laid out in its draw pass, which Robolectric doesn't run;
            // do it here as Compose's own test rule does, so the semantics show what a device would.
            if (v is ViewRootForTest) {
                v.measureAndLayoutForTest()
                // With merging on, the text of a clickable row's children sits on the row's own
                // node, so one node both holds the text and carries the click action.
                out += v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            }
            // The walk is depth-first over the whole tree, so the nodes of every Compose root in
            // the window are gathered.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * A merged node may hold several Text entries; each becomes its own string, and nodes with
     * none add nothing.
     */
    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun tap(match: (SemanticsNode) -> Boolean) {
        // Throws NoSuchElementException if no clickable node matches. The action's Boolean result
        // is ignored, and settle lets the resulting recomposition and navigation land.
        nodes().first { match(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    private fun tapText(text: String) = tap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /**
     * A node counts if it or any ancestor carries the tag, so a clickable node inside a tagged
     * container can be hit.
     */
    private fun tapTag(tag: String) = tap { n ->
        generateSequence(n) { it.parent }.any { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    private fun <T> waitFor(done: () -> T?): T {
        // Up to 250 settles, about 50 s of real sleep in all; the non-local return leaves waitFor
        // with the first non-null result.
        repeat(250) { settle(); done()?.let { return it } }
        // The message lists every visible text, showing what the screen held instead.
        throw AssertionError("timed out on " + texts())
    }

    @Test
    fun favouritesTabShowsTheEmptyMessageThenTheMarkedRouteAndStopWhichOpenTheirScreens() {
        tapText("Favourites")
        waitFor { texts().firstOrNull { it.startsWith("No favourites yet") } }

        // What is written while the tab is open shows at once: the marked route, then the marked stop below it.
        val db = AppDatabase.INSTANCE!!
        // The DAO writes run on their own thread, as Room rejects database access on the main
        // thread by default. join makes them finish before the screen is polled.
        thread {
            db.routeDao.insertItems(listOf(Route2("r1", "1", "Zoo - Station", "3", "#1E88E5")))
            db.favoriteRouteDao.insert(FavoriteRoute("r1", true))
        }.join()
        // takeIf yields null until the text appears, which keeps waitFor polling.
        waitFor { texts().takeIf { "Zoo - Station" in it } }
        thread {
            db.stopDao.insertItems(listOf(Stop2("s1", "Central Square")))
            db.favoriteStopDao.insert(FavoriteStop("r1", "s1", true))
        }.join()
        waitFor { texts().takeIf { "Central Square" in it } }

        tapText("Central Square")
        // nextStartedActivity removes the intent it returns, so the route tap below is read as the
        // next one.
        val stop = shadowOf(activity).nextStartedActivity
        assertEquals(StopActivity::class.java.name, stop.component!!.className)
        assertEquals("s1", (stop.getSerializableExtra("stop") as Stop2).id)
        // The default is false, so this passes only if the extra was put as true.
        assertTrue(stop.getBooleanExtra("is_direction_ab", false))

        tapTag("home_route_item")
        val route = shadowOf(activity).nextStartedActivity
        // A route tap goes through InterstitialActivity, which receives the route itself as an
        // extra.
        assertEquals(InterstitialActivity::class.java.name, route.component!!.className)
        assertEquals("r1", (route.getSerializableExtra("route") as Route2).id)
    }

    @Test
    fun settingsSwitchesChangeThemeAndGridAtOnceAndAreStoredForTheNextStart() {
        tapText("Settings")
        tapTag("settings_list_mode_switch")
        // The dark theme also switches the View screens' night mode, which recreates this activity.
        tapTag("settings_dark_theme_switch")

        assertTrue(ThemeState.flow.value && RouteListModeState.isGrid.value)
        // The default night mode is process-wide, which is why start() clears the delegates left
        // by earlier tests.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val home = ViewModelProvider(activity)[HomeViewModel::class.java]
        // The home view model's state follows the flag asynchronously, so it is polled rather than
        // read once.
        waitFor { home.uiState.value.routesState.isGridMode.takeIf { it } }

        // The next start reads what the switches stored.
        val prefs = app.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
        // The preferences are polled, since they may be written after the in-memory flags change.
        waitFor { prefs.takeIf { it.getBoolean("dark_theme", false) && it.getBoolean("is_transport_list_is_grid", false) } }
        // Clearing the in-memory flags and rerunning the application's onCreate makes the
        // assertion pass only if onCreate reads them back from the preferences.
        ThemeState.darkTheme.value = false
        RouteListModeState.isGrid.value = false
        app.onCreate()
        assertTrue(ThemeState.flow.value && RouteListModeState.isGrid.value)
    }

    @Test
    fun removeAdsOfferReportsBillingUnavailableAndOnlyATestPurchaseSwitchesAdsOff() {
        val home = ViewModelProvider(activity)[HomeViewModel::class.java]
        // The offer comes on the 13th counted start of a user who has not paid.
        repeat(13) { home.setupSubscriptionPrompt(true, false) }
        // getTextOfLatestToast is null until a toast is shown, so this waits for the first one.
        waitFor { ShadowToast.getTextOfLatestToast() }
        // With no billing service under Robolectric, the offer reports the subscription error
        // string and leaves subscriptions unloaded.
        assertEquals(activity.getString(com.lannedor.transport.minsk.R.string.subscription_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.subscriptionsLoaded)

        val favorites = ViewModelProvider(activity)[FavoritesViewModel::class.java]
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // All three paid flags start off.
        assertFalse(favorites.uiState.value.isPaid || settings.uiState.value.isPaid || app.noAds)
        // Ads are switched off through the subscription manager itself, not through a billing
        // purchase.
        activity.subscriptionManager.setNoAds(true)
        tapText("Favourites")
        // The favourites view model picks up the change asynchronously; the settings view model
        // and the application are then expected to agree.
        waitFor { favorites.uiState.value.isPaid.takeIf { it } }
        assertTrue(settings.uiState.value.isPaid && app.noAds)
    }
}
