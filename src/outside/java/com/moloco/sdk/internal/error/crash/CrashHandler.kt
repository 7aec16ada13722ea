package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.MetricEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.filters.CrashFilter

/**
 * Handles crashes by filtering them to confirm the source is from the SDK,
 * and recording and logging the crash event when it is.
 */
internal class CrashHandler(
    private val filters: List<CrashFilter>,
    private val metricsRecorder: MetricsRecorder
) {
    /**
     * Filters are checked in list order and the first match wins, so a crash is recorded at most
     * once. An empty filter list attributes every crash to the app.
     */
    fun handleCrash(crash: Throwable) {
        for (filter in filters) {
            if (filter.isRelated(crash)) {
                metricsRecorder.record(MetricEvent("crash_detected"))
                MolocoLogger.error("ErrorReportingApi", "SDK Crashed", crash)
                // Returning here skips the app-crash log below.
                return
            }
        }

        // no filter attributed the crash to the SDK
        MolocoLogger.error("CrashHandlerService", "App Crashed")
    }
}
