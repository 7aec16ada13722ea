/*
 * Tests the nearby-stops view model and the schedule repository against the bundled timetable,
 * which loadTimetable puts in the database by running SyncService2. The clock is fixed at a
 * Wednesday morning. The first test builds the view model on the real location provider, fed with
 * positions set in Robolectric's LocationManager. It keeps uiState collected on the main thread
 * and sends each event through a helper that polls until a Content state meets a condition. The
 * second test empties the stop-times table and reads departures straight from the repository.
 * After each test the singleton database is closed and forgotten, so the next test opens its own.
 */
package com.lannedor.transport.viewmodel

import analytics.FirebaseAnalyticsTracker
import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.db.DatabaseProvider
import app.departures.DirectionFilter
import app.location.LocationProvider
import app.ui.setSyncFlag
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.service.SyncService2
import departures.NearbyEvent
import departures.NearbyUiState
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import schedule.ScheduleContext
import transport.ScheduleRepository
import transport.StopRepository

@RunWith(RobolectricTestRunner::class)
class NearbyViewModelTest {

    /**
     * The application context for the services, the location manager and the database.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        // The safe call lets a test that never opened a database pass teardown.
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    // A Wednesday, 08:10.
    private val zone = ZoneId.systemDefault()
    /**
     * Built from a local date-time in the system zone, so the repository sees 08:10 whatever zone
     * the machine uses.
     */
    private val clock = Clock.fixed(LocalDateTime.of(2026, 12, 16, 8, 10).atZone(zone).toInstant(), zone)

    /** Loads the bundled timetable; the index of stop times is built from it as well. */
    private fun loadTimetable() {
        // Done before the service runs so any work it enqueues finds a WorkManager and runs at
        // once on the enqueuing thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // startCommand hands the intent to the IntentService, which queues it on its own worker
        // thread rather than running it here.
        Robolectric.buildService(SyncService2::class.java, Intent(context, SyncService2::class.java)).create().startCommand(0, 1)
        // IntentService names its worker thread "IntentService[...]"; idling that looper runs the
        // queued load to its end before the test goes on.
        ShadowLooper.getAllLoopers().filter { it.thread.name.startsWith("IntentService[") }.forEach { shadowOf(it).idle() }
    }

    @Test
    fun nearbyListsStopsAroundThePositionWithTheirNextDepartures() {
        loadTimetable()

        // Without this grant the location provider cannot read a position.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val placeDevice = { lat: Double, lon: Double ->
            locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lon; time = System.currentTimeMillis()
                // Stamped with the current elapsed realtime, so an age check against SystemClock
                // finds the fix fresh.
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        placeDevice(53.8939, 27.5480)

        val db = DatabaseProvider.getDatabase(context)
        val viewModel = NearbyViewModel(
            LocationProvider(context),
            StopRepository(db.stopDao, db.routeStopDao),
            ScheduleRepository(ScheduleContext(context), db.tripDao, db.calendarDao, db.stopDao, db.stopTimeDao, clock),
            FirebaseAnalyticsTracker(context),
            Dispatchers.Default,
        )
        // Keeps uiState collected on the main thread while the events below run; it is cancelled
        // at the end.
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect { } }
        // Sends the event, then idles the main looper every 20 ms for up to 10 s until the state
        // is Content and done accepts it; if it never is, the cast at the end throws.
        val content = { event: NearbyEvent, done: (NearbyUiState.Content) -> Boolean ->
            viewModel.onEvent(event)
            val deadline = System.currentTimeMillis() + 10_000
            while ((viewModel.uiState.value as? NearbyUiState.Content)?.let(done) != true && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            (viewModel.uiState.value as NearbyUiState.Content).stops
        }

        // Any Content state will do for the first load, so done is always true.
        val stops = content(NearbyEvent.PermissionResult(granted = true)) { true }
        // Independence Square (here) and the Railway Station 413 m away; Lenin Street (517 m) is out.
        assertEquals(listOf("s2", "s1"), stops.map { it.id })
        // The first three from 30 s ago on; a trip's last stop has no departure (route 2 ends here at 8:12).
        assertEquals(listOf("8:16", "9:00", "9:04"), stops[0].departures.map { it.departureTime })
        // Only the first departure's route is checked: route 1.
        assertEquals(listOf("1"), stops[0].departures.take(1).map { it.routeShortName })

        // The filter cycles both -> B -> A -> both; under B the Railway Station, where every trip leaves towards A, is dropped.
        val towardsB = content(NearbyEvent.DirectionToggled) { it.directionFilter == DirectionFilter.B }
        assertEquals(listOf("s2" to listOf("b-a")), towardsB.map { stop -> stop.id to stop.departures.map { it.direction }.distinct() })
        val towardsA = content(NearbyEvent.DirectionToggled) { it.directionFilter == DirectionFilter.A }
        assertEquals(listOf("s2" to listOf("a-b"), "s1" to listOf("a-b")), towardsA.map { stop -> stop.id to stop.departures.map { it.direction }.distinct() })
        // Back at Both, Independence Square again has its first three departures.
        assertEquals(3, content(NearbyEvent.DirectionToggled) { it.directionFilter == DirectionFilter.Both }[0].departures.size)

        // A pull to refresh asks for a new position: at Yakub Kolas Square only that stop is near.
        placeDevice(53.9153, 27.583)
        // Waits for exactly s6, since the Content from the old position can still be present just
        // after the refresh.
        assertEquals(listOf("s6"), content(NearbyEvent.ForceRefresh) { c -> c.stops.map { it.id } == listOf("s6") }.map { it.id })
        collector.cancel()
    }

    @Test
    fun untilStopTimesAreIndexedDeparturesComeFromTheTimePacks() {
        loadTimetable()
        val db = DatabaseProvider.getDatabase(context)
        // Marks stop times as not indexed, so the repository has to answer without the stop-times
        // table.
        setSyncFlag(context, false)
        val repository = ScheduleRepository(ScheduleContext(context), db.tripDao, db.calendarDao, db.stopDao, db.stopTimeDao, clock)

        // Room rejects queries on the main thread, so the block runs on the IO dispatcher.
        val (nearby, detail) = runBlocking(Dispatchers.IO) {
            db.stopTimeDao.deleteAll()
            // first() takes the first emission of each flow, so both answers reflect the table
            // just emptied.
            repository.observeDeparturesForStops(listOf("s2", "s1")).first() to repository.observeDepartures("s2").first()
        }
        assertEquals(listOf("8:16", "9:00", "9:04"), nearby.getValue("s2").map { it.departureTime })
        // Railway Station has two departures at 9:00.
        assertEquals(listOf("9:00", "9:00"), nearby.getValue("s1").take(2).map { it.departureTime })
        // The detail has every departure of the next four hours, each named by its trip's last stop.
        assertEquals(listOf("8:16" to "Railway Station", "9:00" to "Victory Square"),
            detail.take(2).map { it.departureTime to it.routeName })
        // Twenty departures in all from Independence Square in the four hours after 08:10.
        assertEquals(20, detail.size)
    }
}
