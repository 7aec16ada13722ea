/*
 * Imports the timetable bundled with the app into the database, as the local counterpart of
 * SyncWorker's remote import. onHandleIntent runs six import steps in one Room transaction while
 * publishing progress through SyncStateHolder. It then records the bundled version, clears the
 * sync flag and hands stop_times population to StopTimePopulateWorker. Completion is reported to
 * SyncCompletion and analytics; on failure the shared state only gets isSyncing set to false.
 */
package com.lannedor.transport.service

import android.app.IntentService
import android.content.Intent
import analytics.FirebaseAnalyticsTracker
import analytics.SyncFinished
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lannedor.transport.TransportApplication
import app.db.DatabaseProvider
import com.lannedor.transport.minsk.R
import sync.SyncStateHolder
import app.ui.getLocalVersion
import app.ui.setSyncFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SyncService2 : IntentService(SyncService2::class.java.name) {

    companion object {
        /**
         * Copies the shared state with only progress replaced, so fields set elsewhere survive
         * each update.
         */
        fun sendProgress(value: Int) {
            val current = SyncStateHolder.state.value
            SyncStateHolder.state.value = current.copy(progress = value)
        }
    }

    fun saveSyncedVersion() {
        // Throws NumberFormatException if the resource is not an integer; since this runs inside
        // onHandleIntent's try block, that counts as a sync failure.
        val syncedVersion = applicationContext.getString(R.string.timetables_version).toInt()
        val localVersion = getLocalVersion(applicationContext)
        applicationContext.getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE)
            .edit()
            .putInt("synced_version", syncedVersion)
            .apply()
        TransportApplication.logEvent("SYNC", "EVENT_LOCAL_${localVersion}_$syncedVersion")
    }

    override fun onHandleIntent(intent: Intent?) {
        Timber.d("@11 Start")
        val startTime = System.currentTimeMillis()
        SyncStateHolder.reset()

        try {
            val database = DatabaseProvider.getDatabase(this)
            // Because all steps share one transaction, an exception in any of them rolls back the
            // earlier ones and skips everything after the block.
            database.runInTransaction {
                syncLocalStops(this)
                sendProgress(20)
                syncLocalTrips(this)
                sendProgress(30)
                syncLocalCalendar(this)
                sendProgress(40)
                syncLocalStopTimes(this)
                sendProgress(80)
                syncLocalRoutes(this)
                sendProgress(95)
                syncLocalRouteStops(this)
                sendProgress(99)
            }
            saveSyncedVersion()
            setSyncFlag(applicationContext, false)
            // REPLACE cancels any populate job still queued or running under the same name, so
            // only the newest import's repopulation runs.
            val populateWorker = OneTimeWorkRequest.Builder(StopTimePopulateWorker::class.java).build()
            WorkManager.getInstance(applicationContext)
                .beginUniqueWork(
                    "stop_times_populate",
                    ExistingWorkPolicy.REPLACE,
                    populateWorker
                )
                .enqueue()
            val duration = System.currentTimeMillis() - startTime
            FirebaseAnalyticsTracker(applicationContext).trackEvent(SyncFinished("success", "local", duration, null))
            Timber.d("@sync ALL SYNCED $duration mSec")
            sendProgress(100)
            // Runs in a separate coroutine on the IO dispatcher; onHandleIntent continues without
            // waiting for it to finish.
            CoroutineScope(Dispatchers.IO).launch {
                SyncCompletion.markFinished()
            }
        } catch (e: Exception) {
            Timber.e(e)
            val duration = System.currentTimeMillis() - startTime
            FirebaseAnalyticsTracker(applicationContext).trackEvent(SyncFinished("error", "local", duration, e.toString()))
            // Progress is left at the value of the last step that completed; only isSyncing is
            // cleared.
            val current = SyncStateHolder.state.value
            SyncStateHolder.state.value = current.copy(isSyncing = false)
        }
        this.stopSelf()
    }
}
