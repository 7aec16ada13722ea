/*
 * Implements LocationSource over the fused location client and returns each fix as a Result of
 * GeoPoint instead of throwing. fetchCurrentLocation asks for a high-accuracy fix and lets the
 * client reuse a cached one no older than maxAgeMillis. getRecentLocation reads the last known fix
 * and rejects it when it is older than maxAgeMillis. Both methods turn a null fix into
 * LocationUnavailableException, and they log and wrap SecurityException and ApiException. Any
 * other exception propagates to the caller.
 */
package app.location

import android.content.Context
import android.os.SystemClock
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.lannedor.transport.location.LocationUnavailableException
import kotlinx.coroutines.tasks.await
import location.LocationSource
import timber.log.Timber

class LocationProvider(context: Context) : LocationSource {

    val client: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    override suspend fun fetchCurrentLocation(maxAgeMillis: Long): Result<GeoPoint> = try {
        val request = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMaxUpdateAgeMillis(maxAgeMillis)
            .build()

        // The permission lint is suppressed, so a missing grant shows up at runtime as the
        // SecurityException caught below.
        @Suppress("MissingPermission")
        val location = client.getCurrentLocation(request, null).await()

        if (location != null) {
            Result.success(GeoPoint(location.latitude, location.longitude))
        } else {
            Result.failure(LocationUnavailableException("Location is null"))
        }
    } catch (e: SecurityException) {
        Timber.e(e, "Location permission not granted")
        Result.failure(e)
    } catch (e: ApiException) {
        Timber.e(e, "Google Play Services error")
        Result.failure(e)
    }

    override suspend fun getRecentLocation(maxAgeMillis: Long): Result<GeoPoint> = try {
        @Suppress("MissingPermission")
        val location = client.lastLocation.await()

        if (location == null) {
            Result.failure(LocationUnavailableException("Last location is null"))
        } else {
            // Both timestamps come from the elapsed-realtime clock, so changes to wall-clock time
            // do not skew the age. For example, a fix at 5,000,000,000 ns read at 7,500,000,000 ns
            // is 2,500 ms old.
            val ageMillis = (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000
            if (ageMillis <= maxAgeMillis) {
                Result.success(GeoPoint(location.latitude, location.longitude))
            } else {
                Result.failure(LocationUnavailableException("Last location too old: ${ageMillis}ms"))
            }
        }
    } catch (e: SecurityException) {
        Timber.e(e, "Location permission not granted")
        Result.failure(e)
    } catch (e: ApiException) {
        Timber.e(e, "Google Play Services error")
        Result.failure(e)
    }
}
