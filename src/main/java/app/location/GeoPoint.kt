/*
 * Holds a latitude and longitude in degrees and measures great-circle distance in metres with the
 * haversine formula on a sphere of radius 6,371,000 m.
 */
package app.location

data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
) {
    fun distanceTo(other: GeoPoint): Float {
        val earthRadius = 6371000.0
        val dLat = Math.toRadians(other.latitude - latitude)
        val dLng = Math.toRadians(other.longitude - longitude)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude)) *
            Math.sin(dLng / 2) * Math.sin(dLng / 2)
        val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        return (earthRadius * c).toFloat()
    }
}
