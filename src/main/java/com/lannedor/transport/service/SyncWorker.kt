/*
 * Downloads the timetable for the configured city from S3 and imports it inside one Room
 * transaction, as a WorkManager job. doWork resets SyncStateHolder, runs doSyncRemote through
 * runRemoteSync, then stores the remote version, clears the sync flag, queues
 * StopTimePopulateWorker and shows a notification. doSyncRemote fetches routes, calendar, trips,
 * stops and time packs in that order, pushing progress after each, and finally rebuilds route
 * stops from the stop table. Any exception rolls back the import and returns retry.
 */
package com.lannedor.transport.service

import android.content.Context
import analytics.FirebaseAnalyticsTracker
import analytics.SyncFinished
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lannedor.transport.TransportApplication
import app.db.DatabaseProvider
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.minsk.R
import com.lannedor.transport.net.AwsServices
import com.squareup.moshi.Moshi
import sync.SyncStateHolder
import app.ui.getLocalVersion
import app.ui.setSyncFlag
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Retrofit requires the base URL to end with a slash and throws IllegalArgumentException
     * otherwise; the Kotlin reflection adapter lets Moshi fill Kotlin classes.
     */
    private fun createAwsRetrofit(): AwsServices? {
        return Retrofit.Builder()
            .baseUrl(getString(R.string.s3_url))
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(AwsServices::class.java)
    }

    private fun doSyncCalendarRemote(awsServices: AwsServices) {
        val response = awsServices.getS3CalendarJson(getString(R.string.city))
        // execute() blocks this worker thread for the download; body() is null for a non-2xx
        // response and is passed on to insertData as is.
        getDatabase().calendarDao.insertData(response.execute().body())
    }

    private fun doSyncRemote() {
        val awsServices = createAwsRetrofit() ?: throw Exception("Can't init network connection")
        sendProgress(5)
        doSyncRoutesRemote(awsServices)
        sendProgress(11)
        doSyncCalendarRemote(awsServices)
        sendProgress(31)
        doSyncTripsRemote(awsServices)
        sendProgress(45)
        doSyncStopsAndTimesRemote(awsServices)
        sendProgress(95)

        val database = getDatabase()
        val routeStopDao = database.routeStopDao

        // Route stops are derived data, so the table is cleared and rebuilt from the stops just
        // inserted, 500 rows per insert.
        routeStopDao.deleteAll()

        database.stopDao.allRouteStops.asSequence()
            .flatMap { routeStop -> routeStop.toRouteStop() }
            .chunked(BATCH_SIZE)
            .forEach { chunk ->
                routeStopDao.insertAll(chunk)
            }

        sendProgress(98)
    }

    private fun doSyncRoutesRemote(awsServices: AwsServices) {
        val response = awsServices.getS3RoutesJson(getString(R.string.city))
        getDatabase().routeDao.insertData(response.execute().body())
    }

    private fun doSyncStopsAndTimesRemote(awsServices: AwsServices) {
        val stopsResponse = awsServices.getS3StopsJson(getString(R.string.city))
        val stops = stopsResponse.execute().body()
        // Maps stop id to name so each time pack can carry names alongside its stop ids.
        val stopNames = stops?.associate { it.id to it.name }
        val database = getDatabase()
        database.stopDao.insertData(stops)

        sendProgress(65)

        val stopTimesResponse = awsServices.getS3StopTimesJson(getString(R.string.city))
        val timePacks = stopTimesResponse.execute().body()
        sendProgress(74)
        // A null time-pack body, a null stops body or a stop id missing from stopNames throws
        // here, failing the whole transaction and leading to a retry.
        timePacks!!.forEach { pack ->
            pack.stopNames = pack.stops.map { stopNames?.getValue(it)!! }
        }
        sendProgress(90)
        database.timePackDao.insertData(timePacks)
    }

    private fun doSyncTripsRemote(awsServices: AwsServices) {
        val tripsResponse = awsServices.getS3TripsJson(getString(R.string.city))
        getDatabase().tripDao.insertData(tripsResponse.execute().body())
    }

    private fun getDatabase(): AppDatabase = DatabaseProvider.getDatabase(applicationContext)

    private fun getString(stringId: Int): String = applicationContext.getString(stringId)

    private fun handleSyncError(e: Exception, startTime: Long): Result {
        Timber.d("@sync retry attempt $runAttemptCount, reason: $e")
        // Every failure returns retry; WorkManager reruns the job under its backoff policy and
        // runAttemptCount grows by one each time.
        return Result.retry()
    }

    private fun sendProgress(value: Int) {
        val current = SyncStateHolder.state.value
        SyncStateHolder.state.value = current.copy(progress = value)
    }

    private fun setSyncDone() {
        // Yields 0 when no remote_version has been stored.
        val remoteVersion = applicationContext.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
            .getInt("remote_version", 0)
        val localVersion = getLocalVersion(applicationContext)
        applicationContext.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
            .edit()
            .putInt("synced_version", remoteVersion)
            .apply()
        TransportApplication.logEvent("SYNC", "EVENT_REMOTE_${localVersion}_$remoteVersion")
    }

    private fun showNotification() {
        AppFirebaseMessagingService.showNotification(
            applicationContext,
            getString(R.string.notification_title),
            getString(R.string.notification_text),
        )
    }

    override fun doWork(): Result {
        val startTime = System.currentTimeMillis()
        Timber.d("@sync start worker")
        SyncStateHolder.reset()
        try {
            // The network calls run inside this transaction, so a failed download also undoes
            // tables already written in this run.
            getDatabase().runInTransaction { runRemoteSync(this) }
            setSyncDone()
            setSyncFlag(applicationContext, false)
            val populateWorker = OneTimeWorkRequest.Builder(StopTimePopulateWorker::class.java).build()
            WorkManager.getInstance(applicationContext)
                .beginUniqueWork(
                    "stop_times_populate",
                    ExistingWorkPolicy.REPLACE,
                    populateWorker
                )
                .enqueue()
            showNotification()
        } catch (e: Exception) {
            Timber.e(e)
            return handleSyncError(e, startTime)
        }
        // Reached only after the try block succeeds; the failure path returns before progress
        // reaches 100 or completion is signalled.
        sendProgress(100)
        CoroutineScope(Dispatchers.IO).launch {
            SyncCompletion.markFinished(syncCompletedFromNotification = true)
        }
        val duration = System.currentTimeMillis() - startTime
        // Only successful runs are tracked here; failures are only logged.
        FirebaseAnalyticsTracker(applicationContext).trackEvent(SyncFinished("success", "remote", duration, null))
        Timber.d("@sync ALL SYNCED $duration mSec")
        return Result.success()
    }

    companion object {
        /** Rows per insert when route stops and stop times are written. */
        const val BATCH_SIZE = 500

        /**
         * Forwards to the private doSyncRemote so doWork's transaction block can run it.
         */
        fun runRemoteSync(syncWorker: SyncWorker) = syncWorker.doSyncRemote()
    }
}
