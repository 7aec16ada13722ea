/*
 * Drives the older IntentService pipeline under Robolectric. SyncService fills the ORMLite
 * database from bundled CSV or a local DataServer. RouteAllStopScheduleService posts a computed
 * schedule on EventBus, and GenerateTimesService logs a delta chain through Timber.
 * runIntentService starts a service and polls a completion check while idling the main looper. The
 * test registers itself on the default EventBus when constructed to collect the events it waits
 * for, and after each test it unregisters and stops the server.
 */
package com.lannedor.transport.service

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.lannedor.transport.data.Route
import com.lannedor.transport.db.DatabaseHelper
import com.lannedor.transport.event.RouteAllStopScheduleLoadedEvent
import com.lannedor.transport.event.SyncFinishedEvent
import com.lannedor.transport.util.ParseUtil
import de.greenrobot.event.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.DataServer
import timber.log.Timber
import java.net.BindException
import java.nio.file.Paths

/** Runs an IntentService as Android does and waits for what it reports. */
fun <T> runIntentService(service: Class<out android.app.IntentService>, intent: Intent, done: () -> T?): T {
    // Creating and starting the service mimics a system start; the work runs on the service's own
    // thread, so completion has to be polled.
    Robolectric.buildService(service, intent).create().startCommand(0, 1)
    // Polls for up to 20 s, idling the main looper each round so posted work and events get
    // delivered, and returns the first non-null result of done.
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        done()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("${service.simpleName} did not finish")
}

@RunWith(RobolectricTestRunner::class)
class OldServicesTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val events = mutableListOf<Any>()

    /**
     * EventBus calls these by the onEvent name and parameter type from the service's thread, so
     * the shared list is locked.
     */
    @Suppress("unused") fun onEvent(event: SyncFinishedEvent) { synchronized(events) { events += event } }
    @Suppress("unused") fun onEvent(event: RouteAllStopScheduleLoadedEvent) { synchronized(events) { events += event } }

    init { EventBus.getDefault().register(this) }

    @After fun tearDown() { EventBus.getDefault().unregister(this); DataServer.stop() }

    /**
     * Returns a check for runIntentService: the first collected event of type E, or null while
     * none has arrived.
     */
    private inline fun <reified E> awaitEvent(): () -> E? = { synchronized(events) { events.filterIsInstance<E>().firstOrNull() } }

    /**
     * "remote_update" chooses server or bundled data. Routes are read after the finish event
     * through a helper released in finally, because OpenHelperManager counts its holders.
     */
    private fun sync(remote: Boolean): List<Route> {
        val intent = Intent(context, SyncService::class.java).putExtra("remote_update", remote)
        runIntentService(SyncService::class.java, intent, awaitEvent<SyncFinishedEvent>())
        val helper = OpenHelperManager.getHelper(context, DatabaseHelper::class.java)
        try { return helper.routeDao.queryForAll() } finally { OpenHelperManager.releaseHelper() }
    }

    @Test
    fun localSyncLoadsBundledCsvAndOneTripScheduleIsPosted() {
        val routes = sync(remote = false)
        // The bundled sample gives 12 routes and data version 1.
        assertEquals(12, routes.size)
        assertEquals(1, ParseUtil.getCurrentVersion(context))
        val route = routes.first { it.number == "1" && it.routeType == "a-b" }
        assertEquals("Railway Station - Yakub Kolas Square", route.name)

        // timetable_index is sent back in the loaded event, which the check below relies on.
        val intent = Intent(context, RouteAllStopScheduleService::class.java)
            .putExtra("route", route).putExtra("weekdays", "12345").putExtra("timetable_index", 2)
        val loaded = runIntentService(RouteAllStopScheduleService::class.java, intent, awaitEvent<RouteAllStopScheduleLoadedEvent>())
        // Worked example: stop 1001 gets 360,420,…,1320 minutes after midnight, and stop 1006,
        // five stops on, gets each time plus 20.
        assertEquals(2, loaded.timeTableIndex)
        // hourly from 6:00 to 22:00 on working days at the first stop; 4 more minutes to each next stop
        assertEquals((0..5).map { "${1001 + it}" to (360..1320 step 60).joinToString(",") { t -> "${t + 4 * it}" } },
            loaded.stopSchedulesList.map { it.stop.id to it.times })
    }

    @Test
    fun remoteSyncReadsTheDataServerAndKeepsFavourites() {
        sync(remote = false)
        val helper = OpenHelperManager.getHelper(context, DatabaseHelper::class.java)
        try {
            // Marks route 5 b-a as favourite before the remote sync, which must carry the flag
            // over.
            helper.routeDao.updateBuilder().apply { where().eq("number", "5").and().eq("routeType", "b-a"); updateColumnValue("isFavorite", true) }.update()
        } finally { OpenHelperManager.releaseHelper() }
        // Drops the first sync's finish event, so the next wait only ends on the new one.
        synchronized(events) { events.clear() }

        startDataServer()
        val routes = sync(remote = true)
        // The server data has 14 routes, against the bundled 12.
        assertEquals(14, routes.size)
        assertEquals(listOf("5 b-a"), routes.filter { it.isFavorite }.map { "${it.number} ${it.routeType}" })
    }

    /**
     * A server from an earlier test may still hold the port, so binding is retried up to 40 times,
     * 250 ms apart, about 10 s.
     */
    private fun startDataServer() {
        repeat(40) {
            try { DataServer.start(Paths.get("stubs/data"), DataServer.DEFAULT_PORT); return } catch (e: BindException) { Thread.sleep(250) }
        }
        throw AssertionError("port ${DataServer.DEFAULT_PORT} stays busy")
    }

    @Test
    fun generateTimesLogsOneDeltaChainAndThePushReceiverDoesNothing() {
        val logged = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(logged) { logged += message } }
        }
        Timber.plant(tree)
        try {
            // The result is the first log line starting with "@@". 365 is 6:05 in minutes; 25 and
            // 30 reach 6:30 and 7:00; 75 reaches 8:15 and 30 reaches 8:45.
            val line = runIntentService(GenerateTimesService::class.java, Intent(context, GenerateTimesService::class.java)) {
                synchronized(logged) { logged.firstOrNull { it.startsWith("@@") } }
            }
            // input1: 6:05, 6:30, 7:00; input2: 8:15, 8:45 -> its first time counts from 7:00
            assertEquals("@@365,25,30,75,30", line)
        } finally { Timber.uproot(tree) }

        // The push action must have a registered receiver, yet receiving it starts no service.
        val push = Intent("com.lannedor.transport.UPDATE_SYNC").setPackage(context.packageName)
        assertTrue(shadowOf(context).hasReceiverForIntent(push))
        context.sendBroadcast(push)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(context).nextStartedService)
    }
}
