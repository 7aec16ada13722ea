/*
 * Reports each lifecycle event it receives to ErrorReporter, tagged with adState.a.
 */
package app.ads.lifecycle

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k_2

import logging.LogTag

import reporting.ErrorReporter

internal class LifecycleLogger(val adState: k_2) : LifecycleObserver {

    override fun onStateChanged(source: k_2, event: LifecycleEvent) {
        ErrorReporter.report(adState.a as LogTag, false, "Event: $event")
    }
}
