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
import app.location.LocationProvider
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.service.SyncService2
import departures.HomeEvent
import departures.HomeState
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun closeDatabase() {
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    @Test
    fun nearbyListsStopsAroundThePositionWithTheirNextDepartures() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        Robolectric.buildService(SyncService2::class.java, Intent(context, SyncService2::class.java)).create().startCommand(0, 1)
        ShadowLooper.getAllLoopers().filter { it.thread.name.startsWith("IntentService[") }.forEach { shadowOf(it).idle() }

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 53.8939; longitude = 27.5480; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })

        // A Wednesday, 08:10.
        val zone = ZoneId.systemDefault()
        val clock = Clock.fixed(LocalDateTime.of(2026, 12, 16, 8, 10).atZone(zone).toInstant(), zone)
        val db = DatabaseProvider.getDatabase(context)
        val viewModel = NearbyViewModel(
            LocationProvider(context),
            StopRepository(db.stopDao, db.routeStopDao),
            ScheduleRepository(ScheduleContext(context), db.tripDao, db.calendarDao, db.stopDao, db.stopTimeDao, clock),
            FirebaseAnalyticsTracker(context),
            Dispatchers.Default,
        )
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect { } }
        viewModel.onEvent(HomeEvent.PermissionResult(granted = true))

        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value !is HomeState.Content && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        collector.cancel()
        val stops = (viewModel.uiState.value as HomeState.Content).stops
        // Independence Square (here) and the Railway Station 413 m away; Lenin Street (517 m) is out.
        assertEquals(listOf("s2", "s1"), stops.map { it.id })
        // The first three from 30 s ago on; a trip's last stop has no departure (route 2 ends here at 8:12).
        assertEquals(listOf("8:16", "9:00", "9:00"), stops[0].departures.map { it.departureTime })
        assertEquals(listOf("1"), stops[0].departures.take(1).map { it.routeShortName })
    }
}
