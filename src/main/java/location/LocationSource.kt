package location

import app.location.GeoPoint

/** Where the nearby screen gets the device's position from; LocationProvider is the app's one. */
interface LocationSource {
    /** A fix no older than [maxAgeMillis], asking the device for a new one if needed. */
    suspend fun fetchCurrentLocation(maxAgeMillis: Long): Result<GeoPoint>

    /** The last known fix, if it is no older than [maxAgeMillis]. */
    suspend fun getRecentLocation(maxAgeMillis: Long): Result<GeoPoint>
}
