/*
 * Tests the launcher and the Compose home activity, reading screens through an empty Compose rule
 * that finds the content of whatever activity Robolectric or ActivityScenario launched. Each test
 * gets a test WorkManager, and afterwards the grid flag is reset and the database singleton closed
 * and cleared. loaded() marks the bundled timetable as synced and inserts two routes. It
 * dereferences AppDatabase.INSTANCE, which must already exist when it runs before any activity is
 * launched. The tests write to the same preferences file the app reads, so the values set here
 * steer the activity's start count, rate dialog and ads.
 */
package com.lannedor.transport.ui

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.ui.RouteListModeState
import app.ui.shouldInitAds
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Route2
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.service.CheckVersionService
import com.lannedor.transport.service.SyncService2
import com.lannedor.transport.viewmodel.HomeViewModel
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher, the home activity's injection, the routes tab and the rate dialog. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * An empty rule hosts no content of its own; it attaches to the activities the tests launch.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TransportApplication = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the preferences anew.
     */
    private val prefs get() = app.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @After
    fun closeDatabase() {
        RouteListModeState.isGrid.value = false
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    /** The bundled timetable is loaded and these routes are in the database. */
    private fun loaded() {
        // apply writes to disk later, but the new value is visible at once to readers in this
        // process.
        prefs.edit().putInt("synced_version", 1).apply()
        thread {
            // The blocking DAO calls run off the main thread and are joined before returning. The
            // routes test expects route 1 on the first tab and route 5 only under Tram.
            AppDatabase.INSTANCE!!.routeDao.insertItems(listOf(
                Route2("r1", "1", "Station - Square", "3", ""),
                Route2("r5", "5", "Street - Park", "900", ""),
            ))
        }.join()
    }

    @Test
    fun launcherOpensTheHomeScreenWhichGetsItsServicesAndLoadsTheBundledTimetable() {
        val launcher = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // The launcher finishes itself during setup, after starting the home activity.
        assertTrue(launcher.isFinishing)
        val home = shadowOf(launcher).nextStartedActivity
        assertEquals(HomeActivityCompose::class.java.name, home.component!!.className)

        // The home activity is built with the launcher's own intent.
        val controller = Robolectric.buildActivity(HomeActivityCompose::class.java, home).setup()
        val activity = controller.get()
        assertNotNull(activity.subscriptionManager)
        // The activity's tracker is the same instance that the application's service provider
        // hands out.
        assertSame(activity.analyticsTracker, TransportApplication.services.analyticsTrackerProvider.get())
        assertNotNull(activity.screenSessionTracker)
        // The view models come from the activity's Hilt factory and outlive a recreation (rotation).
        val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]
        // recreate() replaces the activity with a new one through the same controller, which keeps
        // its ViewModelStore.
        val recreated = controller.recreate().get()
        assertTrue(recreated !== activity && recreated.analyticsTracker === activity.analyticsTracker)
        assertSame(viewModel, ViewModelProvider(recreated)[HomeViewModel::class.java])
        // Started services are read from the application's shadow in the order they were started:
        // the sync first, then the version check.
        assertEquals(SyncService2::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(CheckVersionService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Loading is what the first start does: the rate dialog's count starts with the next one.
        assertFalse(prefs.contains("start_count"))
    }

    @Test
    fun adsStartOnlyOnceTermsAreAcceptedAndWhileAdsAreNotRemoved() {
        // With neither key set, ads do not start.
        assertFalse(shouldInitAds(app))
        prefs.edit().putBoolean("terms_accepted", true).apply()
        assertTrue(shouldInitAds(app))
        // Accepted terms no longer suffice once no_ads is set.
        prefs.edit().putBoolean("no_ads", true).apply()
        assertFalse(shouldInitAds(app))
    }

    @Test
    fun routesTabShowsTheRoutesOfTheChosenTransportType() {
        loaded()
        // The compose rule waits for the launched activity to be idle before each node lookup.
        ActivityScenario.launch(HomeActivityCompose::class.java)
        compose.onNodeWithText("Station - Square").assertExists()
        // Route 5 belongs to another tab, so it is absent from the first one.
        compose.onNodeWithText("Street - Park").assertDoesNotExist()

        compose.onNodeWithText("Tram").performClick()
        compose.onNodeWithText("Street - Park").assertExists()
        compose.onNodeWithText("Station - Square").assertDoesNotExist()

        // In grid mode a route shows its number only.
        RouteListModeState.isGrid.value = true
        compose.onNodeWithText("5").assertExists()
        compose.onNodeWithText("Street - Park").assertDoesNotExist()
    }

    @Test
    fun rateDialogComesOnTheThirdStartAndItsButtonsAct() {
        loaded()
        // The two launch-and-close cycles are the first two counted starts, and neither shows the
        // dialog.
        repeat(2) {
            ActivityScenario.launch(HomeActivityCompose::class.java).close()
            compose.onNodeWithText("Do you like the app?").assertDoesNotExist()
        }
        val third = ActivityScenario.launch(HomeActivityCompose::class.java)
        // RECOMMEND starts a chooser that wraps an ACTION_SEND share intent.
        compose.onNodeWithText("RECOMMEND").performClick()
        third.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        }
        // The button also closes the dialog.
        compose.onNodeWithText("Do you like the app?").assertDoesNotExist()
        third.close()

        // Shown once: later starts go without it.
        ActivityScenario.launch(HomeActivityCompose::class.java)
        compose.onNodeWithText("Do you like the app?").assertDoesNotExist()
        // rate_dialog records that the dialog has been shown.
        assertTrue(prefs.getBoolean("rate_dialog", false))
    }

    @Test
    fun rateOpensThePlayStorePageAndNoJustCloses() {
        loaded()
        // A stored count of 2 makes this launch the third counted start, so the dialog shows at
        // once.
        prefs.edit().putInt("start_count", 2).apply()
        val scenario = ActivityScenario.launch(HomeActivityCompose::class.java)
        compose.onNodeWithText("RATE THE APP").performClick()
        scenario.onActivity { activity ->
            val store = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=com.lannedor.transport.minsk", store.dataString)
            // The intent targets the Play Store app's package directly.
            assertEquals("com.android.vending", store.`package`)
        }
        compose.onNodeWithText("Do you like the app?").assertDoesNotExist()
        scenario.close()

        // Clearing the shown flag and restoring the count brings the dialog back for the NO case.
        prefs.edit().remove("rate_dialog").putInt("start_count", 2).apply()
        val again = ActivityScenario.launch(HomeActivityCompose::class.java)
        compose.onNodeWithText("NO").performClick()
        compose.onNodeWithText("Do you like the app?").assertDoesNotExist()
        // NO starts nothing, so no started activity is recorded.
        again.onActivity { assertEquals(null, shadowOf(it).nextStartedActivity) }
    }
}
