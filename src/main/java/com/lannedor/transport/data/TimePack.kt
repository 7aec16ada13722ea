package com.lannedor.transport.data

import app.coroutines.DispatchingLambda

/**
 * One trip's stops and their times, each list stored as its text form in `time_packs`; the three
 * lists run in step, one entry per stop.
 */
data class TimePack(
    val tripId: Int,
    val stops: List<String>,
    var stopNames: List<String>?,
    val times: List<String>,
) {
    val firstStopName: String? get() = stopNames?.firstOrNull()
    val lastStopName: String? get() = stopNames?.lastOrNull()

    /**
     * indexOf gives -1 for a stop not on this trip, so this throws IndexOutOfBounds.
     */
    fun getTimeForStop(stopId: String): String = times[stops.indexOf(stopId)]

    /**
     * Null until stopNames is set; a missing name becomes null.
     */
    fun getStopList(): List<Stop2>? = stopNames?.let { names -> stops.mapIndexed { i, id -> Stop2(id, names.getOrNull(i)) } }

    /** One [StopTime] for each stop the trip leaves from (all but the last) whose time reads as "H:M". */
    fun generateStopTimes(): List<StopTime> = (0 until stops.size - 1).mapNotNull { DispatchingLambda(this, 16).invoke(it) as StopTime? }
}
