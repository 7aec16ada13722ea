/*
 * Holds one trip's stops and times as strings, plus route details.
 */
package com.lannedor.transport.data

data class StopDepartureRaw(
    val tripId: Int,
    val stops: String,
    val times: String,
    val routeId: String,
    val direction: String,
    val shortName: String,
    val routeType: String
)
