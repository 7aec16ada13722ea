/*
 * Holds one session's id, optional UUID, and session and app timing values, each kept both in
 * seconds and in monotonic milliseconds.
 */
package com.appodeal.ads.networking.binders

internal data class Session(
    val sessionId: Long,
    val sessionUuid: String?,
    val sessionUptimeSec: Long,
    val sessionUptimeMonotonicMs: Long,
    val sessionStartSec: Long,
    val sessionStartMonotonicMs: Long,
    val appUptimeSec: Long,
    val appUptimeMonotonicMs: Long,
    val appSessionAverageLengthSec: Long,
    val appSessionAverageLengthMonotonicMs: Long,
) : Binder
