/*
 * Rebuilds the stop_times table from stored time packs as a background WorkManager job, which both
 * sync paths queue after their main import finishes. doWork clears the sync flag, runs
 * populateStopTimes and sets the flag back to true only when every batch succeeds; any exception
 * asks WorkManager for a retry. populateStopTimes pages through time packs, inserts the stop times
 * each pack generates and records each trip's last stop.
 */
package com.lannedor.transport.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.db.DatabaseProvider
import com.lannedor.transport.db.AppDatabase
import timber.log.Timber
import app.ui.setSyncFlag

class StopTimePopulateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // runAttemptCount is 0 on the first run, so populate is tried five times (counts 0 to 4)
        // and the run with count 5 gives up for good.
        if (runAttemptCount >= 5) {
            Timber.w("@stop_times populate exceeded 5 attempts, giving up")
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("stop_times populate failed after 5 attempts")
            )
            return Result.failure()
        }

        val database = DatabaseProvider.getDatabase(applicationContext)

        // The flag stays false across failed attempts, because only the success branch sets it
        // back to true.
        setSyncFlag(applicationContext, false)

        return runCatching {
            populateStopTimes(database)
        }.fold(
            onSuccess = {
                setSyncFlag(applicationContext, true)
                Result.success()
            },
            onFailure = { e ->
                Timber.e(e, "@stop_times populate failed")
                Result.retry()
            }
        )
    }

    companion object {
        fun populateStopTimes(database: AppDatabase) {
            val timePackDao = database.timePackDao
            val stopTimeDao = database.stopTimeDao
            val tripDao = database.tripDao

            // Each attempt starts by clearing stop_times, so rows written by a failed earlier
            // attempt are not inserted twice.
            stopTimeDao.deleteAll()

            var offset = 0
            while (true) {
                val batch = timePackDao.loadBatch(5000, offset)
                if (batch.isEmpty()) break

                // Stop times are generated lazily and written 500 rows per insert; a batch that
                // yields 12,000 rows becomes 24 inserts.
                val stopTimes = batch.asSequence().flatMap { pack -> pack.generateStopTimes() }
                    .chunked(SyncWorker.BATCH_SIZE)

                stopTimes.forEach { chunk ->
                    stopTimeDao.insertAll(chunk)
                }
                // Trip updates for the whole batch are applied in one transaction
                database.runInTransaction {
                    // last() throws on a pack with no stops, which fails this attempt and leads to
                    // a retry.
                    batch.forEach { pack -> tripDao.updateLastStopId(pack.tripId, pack.stops.last()) }
                }

                offset += batch.size
            }
        }
    }
}
