package com.lannedor.transport.data

/**
 * One trip's arrival and departure at one stop (`times` table, one row per trip and stop).
 */
data class Time(
    val tripId: Int,
    val stopId: String,
    val stopOrder: Int,
    val timeArrival: String,
    val timeDeparture: String,
    var stopName: String = "",
)
