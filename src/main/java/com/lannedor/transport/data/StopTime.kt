/*
 * Records one trip's departure from one stop and its position there.
 */
package com.lannedor.transport.data

data class StopTime(
    val tripId: Int,
    val stopId: String,
    val stopSequence: Int,
    val departureSeconds: Int
)
