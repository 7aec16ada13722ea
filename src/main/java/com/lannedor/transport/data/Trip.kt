/*
 * Holds a trip record that Moshi reads and writes through a generated adapter; lastStopId is
 * optional and defaults to null.
 */
package com.lannedor.transport.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Trip(
    var id: Int,
    var routeId: String,
    var serviceId: String,
    var blockId: String,
    var direction: String,
    var lastStopId: String? = null,
) {
    companion object

    /**
     * The id and lastStopId are not passed to the TripJson built here.
     */
    fun toTripJson() = TripJson(routeId, serviceId, blockId, direction)
}
