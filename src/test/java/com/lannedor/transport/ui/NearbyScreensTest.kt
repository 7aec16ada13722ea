/*
 * Tests the nearby tab against the app's own NearbyViewModel, either hosted alone in a plain
 * ComponentActivity or reached through the home activity. The device's location and permissions
 * are set through Robolectric shadows. The timetable is written on a background thread with the
 * stops last, and the waits idle the main looper on every poll so posted results reach the screen.
 * Each test gets a synchronous test WorkManager and ends by closing and clearing the database
 * singleton.
 */
package com.lannedor.transport.ui

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.ui.setSyncFlag
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.StopTime
import com.lannedor.transport.data.Trip
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.ui.HomeActivityCompose
import com.lannedor.transport.ui.RouteAllStopScheduleActivity
import com.lannedor.transport.ui.compose.screens.NearbyScreen
import com.lannedor.transport.viewmodel.NearbyViewModel
import component.AppComponent
import component.ServiceProvider
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelProvider
import java.time.LocalTime
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The nearby tab on the app's own view model, built through the app component. */
@RunWith(RobolectricTestRunner::class)
class NearbyScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TransportApplication = ApplicationProvider.getApplicationContext()
    /**
     * Throws if no database has been opened yet.
     */
    private val db get() = AppDatabase.INSTANCE!!

    @Before
    fun startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun closeDatabase() {
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    private fun showNearby(): ComponentActivity {
        // The factory comes out of the app component. Creating the view model with it directly
        // leaves the model outside any ViewModelStore, so it is not tied to the activity's
        // lifecycle.
        val factory = ServiceProvider(app.generatedComponent() as AppComponent, 4, 1).get() as ViewModelProvider.Factory
        val viewModel = factory.create(NearbyViewModel::class.java)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screen is fed the view model's collected state and its event handler, with isActive
        // true and a fixed resetKey.
        activity.setContent { NearbyScreen(viewModel.uiState.collectAsState().value, viewModel::onEvent, isActive = true, resetKey = 0) }
        return activity
    }

    private fun placeDevice(lat: Double, lon: Double) {
        // The fix carries the current wall-clock and elapsed-realtime times, so it reads as
        // current to code that checks its age.
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        // The shadow LocationManager delivers the fix to registered listeners and keeps it as the
        // last known location.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    }

    /**
     * Grants both fine and coarse location to the application.
     */
    private fun grantLocation() = shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Three stops north of 53.9/27.56 at about 100 m, 300 m and 2 km; route 1 calls at all in 10 minutes. */
    private fun insertStops() {
        // Seconds since midnight plus ten minutes: at 12:00:00 this is 43200 + 600 = 43800, that
        // is 12:10:00.
        val departure = LocalTime.now().toSecondOfDay() + 600
        // One degree of latitude is about 111 km, so offsets of 0.0009, 0.0027 and 0.02 from 53.9
        // put the stops about 100 m, 300 m and 2.2 km north on the same longitude.
        val stops = listOf("near" to 53.9009, "farther" to 53.9027, "away" to 53.92).map { (id, lat) ->
            Stop2(id, "Stop $id").apply { this.lat = lat; lon = 27.56 }
        }
        thread {
            db.routeDao.insertItems(listOf(Route2("r1", "1", "Near - Away", "3", "#1E88E5")))
            // The calendar runs on all seven days from 0 to Long.MAX_VALUE, so the trip is in
            // service whatever the date.
            db.calendarDao.insertItems(listOf(Calendar("all", true, true, true, true, true, true, true, 0, Long.MAX_VALUE)))
            // One trip of route 1 on that calendar, in direction a-b, headed to the stop "away".
            db.tripDao.insertItems(listOf(Trip(1, "r1", "all", "", "a-b", "away")))
            db.routeStopDao.insertAll(stops.map { RouteStop(it.id, "r1", "1", "3") })
            // Stop i is the trip's i-th call and departs i minutes after the first: near at +600
            // s, farther at +660 s and away at +720 s.
            db.stopTimeDao.insertAll(stops.mapIndexed { i, stop -> StopTime(1, stop.id, i, departure + i * 60) })
            // Marks the sync as done before the stops arrive.
            setSyncFlag(app, true)
            // Last, as the stops are what the nearby list observes.
            db.stopDao.insertItems(stops)
        }.join()
    }

    /**
     * Polls for up to 5 s, idling the main looper on each check so posted state changes are
     * composed.
     */
    private fun waitForText(text: String) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Each matching node's Text entries are joined with joinToString's default ", ", the form the
     * card assertions match.
     */
    private fun texts(part: String) = compose.onAllNodesWithText(part, substring = true).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].joinToString() }

    @Test
    fun listsTheStopsAroundTheDeviceNearestFirstWithRoutesAndNextDepartures() {
        grantLocation()
        placeDevice(53.9, 27.56)
        showNearby()
        insertStops()

        waitForText("Stop farther")
        // Each card: the stop's name, its route, then its departure of route 1 towards the last stop.
        val cards = texts("Stop ")
        // The stop 2 km away is left out, so two cards remain, with the 100 m stop first.
        assertEquals(2, cards.size)
        // The minutes and clock time depend on when the test runs, so they are matched by pattern.
        assertTrue(cards[0], cards[0].matches(Regex("Stop near, 1, 1, Stop away, \\d+ min, \\d+:\\d\\d")))
        assertTrue(cards[1], cards[1].startsWith("Stop farther, 1, 1, Stop away, "))

        // The direction button cycles both, B, A: route 1 runs a-b, so B leaves no stop and A shows them again.
        compose.onNodeWithTag("nearby_direction_filter").performClick()
        waitForText("No stops near you")
        compose.onNodeWithTag("nearby_direction_filter").performClick()
        waitForText("Stop farther")
    }

    @Test
    fun saysSoWhenNoStopIsNear() {
        grantLocation()
        // About 0.9 degrees of latitude, roughly 100 km, south of the stops, and further off in
        // longitude, so none is near.
        placeDevice(53.0, 27.0)
        showNearby()
        insertStops()

        waitForText("No stops near you")
    }

    @Test
    fun deniedPermissionIsSaidAndOffersTheAppSettings() {
        // No permission is granted here, so the screen has to ask for one itself.
        val activity = showNearby()
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).lastRequestedPermission != null
        }
        val request = shadowOf(activity).lastRequestedPermission
        // The request is answered through the activity's result callback with a denial for each of
        // the two entries.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        waitForText("Location settings")
        compose.onNodeWithText("Location settings").performClick()
        // The settings intent is recorded on the application's shadow.
        val started = shadowOf(app as Application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The details page is addressed by a package: URI for this app.
        assertEquals("package:${app.packageName}", started.dataString)
    }

    @Test
    fun aStopOpensItsDeparturesOnTheHomeScreenBackReturnsAndADepartureOpensTheTripsSchedule() {
        grantLocation()
        placeDevice(53.9, 27.56)
        // Data and location are in place before the home activity starts.
        insertStops()
        val activity = Robolectric.buildActivity(HomeActivityCompose::class.java).setup().get()
        waitForText("Nearby")
        compose.onNodeWithText("Nearby").performClick()
        waitForText("Stop near")

        compose.onNodeWithText("Stop near").performClick()
        // Waits until the stop's departure list is shown and the nearby list's other stop is gone.
        compose.waitUntil(5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithTag("near_stop_list").fetchSemanticsNodes().isNotEmpty() && texts("Stop farther").isEmpty()
        }
        // Only the departure towards "Stop away" is listed at this stop, and it leads with the
        // route number.
        val departure = texts("Stop away").single()
        assertTrue(departure, departure.startsWith("1, Stop away, "))
        compose.onNodeWithText("Stop away", substring = true).performClick()
        val schedule = shadowOf(activity).nextStartedActivity
        assertEquals(RouteAllStopScheduleActivity::class.java.name, schedule.component!!.className)
        // The schedule opens for the tapped stop and for trip 1, the only trip inserted.
        assertEquals("near", schedule.getStringExtra("stop_id"))
        assertEquals(1, schedule.getIntExtra("trip_id", 0))

        // Back leaves the stop's departures, and the nearby list returns.
        compose.onNodeWithText("Back").performClick()
        waitForText("Stop farther")
    }
}
