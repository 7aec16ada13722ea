/*
 * Only the stop id is required; name, latitude and longitude are nullable, so coordinates may be
 * absent.
 */
package app.ui2

data class StopUi(
    val id: String,
    val name: String?,
    val lat: Double?,
    val lon: Double?
)
