/*
 * Tests the newer sync path on the Room database. It covers SyncService2 loading bundled data and
 * an FCM data message that stores the server's version and enqueues unique "sync" work. It also
 * covers that work fetching from a local DataServer, CheckVersionService, and the retry limit of
 * the stop-times index worker. WorkManager is reset before each test with a synchronous executor,
 * so enqueued work waits until the test driver meets its constraints. Results are read from the
 * "PREF_TRANSPORT" preferences, raw SQL counts, route ids and SyncStateHolder.
 */
package com.lannedor.transport.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.db.DatabaseProvider
import com.lannedor.transport.db.AppDatabase
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.DataServer
import kotlin.concurrent.thread
import sync.SyncStateHolder

@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs get() = context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
    private val db: AppDatabase get() = DatabaseProvider.getDatabase(context)

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    @After
    fun tearDown() {
        DataServer.stop()
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    /** IntentServices run on their own thread, as on a device: wait for it to go idle. */
    private fun startIntentService(service: Class<out android.app.Service>) {
        Robolectric.buildService(service, Intent(context, service)).create().startCommand(0, 1)
        // Only loopers of IntentService threads are idled, then the main looper, for anything they
        // posted back.
        ShadowLooper.getAllLoopers().filter { it.thread.name.startsWith("IntentService[") }
            .forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads every route id in id order, stepping the cursor until moveToNext returns false.
     */
    private fun routeIds() = db.openHelper.readableDatabase.query("SELECT id FROM routes ORDER BY id").use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    /**
     * table may carry a WHERE clause, as in the lastStopId check.
     */
    private fun count(table: String) = db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    /** As Play services delivers a (high-priority) data message: a broadcast to FCM's receiver, which starts the service. */
    private fun deliverPush(version: String) {
        context.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "/topics/timetables_minsk").putExtra("version", version))
        val app = context as android.app.Application
        var started: Intent? = null
        // The receiver starts the messaging service by intent. The test builds that service from
        // the captured intent and waits until it stops itself, which marks the message as handled.
        waitUntil { started = shadowOf(app).nextStartedService; started != null }
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java, started).create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    private fun waitUntil(done: () -> Boolean) {
        // A 5 s deadline, idling the main looper between 20 ms sleeps.
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Lets the queued sync run (network present), off the main thread as WorkManager runs workers. */
    private fun runSync() = thread { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(syncWork().id) }.join()

    /**
     * single() requires exactly one "sync" work entry.
     */
    private fun syncWork(): WorkInfo = WorkManager.getInstance(context).getWorkInfosForUniqueWork("sync").get().single()

    @Test
    fun localLoadFillsTheDatabaseFromTheBundledSampleAndIndexesStopTimes() {
        startIntentService(SyncService2::class.java)

        assertEquals(listOf("bus1", "bus2", "minibus100", "nightbusN1", "tram5", "trol10"), routeIds())
        assertEquals(6, count("stops"))
        assertTrue(count("route_stops") > 0)
        // Each trip has exactly one time pack.
        assertEquals(count("trips"), count("time_packs"))
        // The stop-times index worker ran after the load: one row per stop of each trip.
        assertTrue(count("stop_times") > count("trips"))
        assertEquals(0, count("trips WHERE lastStopId IS NULL"))
        // Version 1 from the bundle, the populated flag and progress 100 show that the whole chain
        // finished.
        assertEquals(1, prefs.getInt("synced_version", 0))
        assertTrue(prefs.getBoolean("stop_times_populated", false))
        assertEquals(100, SyncStateHolder.state.value.progress)
    }

    @Test
    fun pushWithNewerVersionSyncsFromTheServerAndNotifies() {
        DataServer.start(Paths.get("stubs/data"), DataServer.DEFAULT_PORT)
        // Version 2 is newer than the unset synced version, so the push is accepted and stored as
        // remote_version.
        deliverPush("2")
        assertEquals(2, prefs.getInt("remote_version", 0))

        runSync()

        assertEquals(WorkInfo.State.SUCCEEDED, syncWork().state)
        // The server's data adds bus3 and a seventh stop to the bundled set.
        assertEquals(listOf("bus1", "bus2", "bus3", "minibus100", "nightbusN1", "tram5", "trol10"), routeIds())
        assertEquals(7, count("stops"))
        assertTrue(count("stop_times") > count("trips"))
        assertEquals(2, prefs.getInt("synced_version", 0))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is posted, titled "Timetable updated".
        assertEquals("Timetable updated", shadowOf(notifications.single()).contentTitle)
    }

    @Test
    fun pushIsIgnoredWhenNotNewerOrSyncDisabled() {
        prefs.edit().putInt("synced_version", 2).apply()
        // A push for version 2 when 2 is already synced is dropped; with sync_disabled even a
        // newer 3 is dropped, so nothing is stored or enqueued.
        deliverPush("2")
        prefs.edit().putInt("synced_version", 0).putBoolean("sync_disabled", true).apply()
        deliverPush("3")

        assertEquals(0, prefs.getInt("remote_version", 0))
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("sync").get().isEmpty())
    }

    @Test
    fun failingServerMakesTheSyncRetryAndLeavesTheDataAsItWas() {
        startIntentService(SyncService2::class.java)
        // The server is started on an empty temporary directory, so it has no files to serve.
        DataServer.start(Files.createTempDirectory("empty"), DataServer.DEFAULT_PORT)
        deliverPush("2")

        runSync()

        // The failed run leaves the work ENQUEUED for a retry with one attempt counted, while the
        // bundled routes and synced_version 1 stay as they were.
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().state)
        assertEquals(1, syncWork().runAttemptCount)
        assertEquals(listOf("bus1", "bus2", "minibus100", "nightbusN1", "tram5", "trol10"), routeIds())
        assertEquals(1, prefs.getInt("synced_version", 0))
    }

    @Test
    fun versionCheckStoresTheServersVersion() {
        DataServer.start(Paths.get("stubs/data"), DataServer.DEFAULT_PORT)
        startIntentService(CheckVersionService::class.java)
        assertEquals(2, prefs.getInt("remote_version", 0))
    }

    @Test
    fun stopTimesIndexGivesUpAfterFiveAttempts() {
        // Built with five attempts already made, the worker returns failure instead of asking for
        // another retry.
        val worker = TestListenableWorkerBuilder<StopTimePopulateWorker>(context).setRunAttemptCount(5).build()
        assertEquals(ListenableWorker.Result.failure(), worker.startWork().get())
    }
}
