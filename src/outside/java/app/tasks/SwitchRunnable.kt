/*
 * Dispatches one deferred action chosen by an integer code: run() casts target to the class that
 * code expects, then either calls a single method on it or runs a short inline sequence. The two
 * secondary constructors fix the code at 23 or 27, so callers can build the watchdog and observer
 * variants without passing the number. For 23 the tickHandler argument is dropped, and for 27 only
 * the observer is stored. If type and the real class of target do not match, the failure is a
 * ClassCastException when the task runs, not when it is built.
 */
package app.tasks

import android.os.SystemClock
import android.view.ViewGroup

import androidx.core.app.FrameMetricsAggregator
import androidx.lifecycle.ProcessLifecycleOwner

import com.ironsource.adapters.mobilefuse.banner.MobileFuseBannerAdapter
import com.ironsource.adapters.moloco.banner.MolocoBannerAdapter
import com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector
import com.my.target.a3_2
import com.my.target.bc_2
import com.my.target.d9_2
import com.my.target.e3_2
import com.my.target.g5_2
import com.my.target.j3_2
import com.my.target.m0_2
import com.my.target.yb_2
import com.vungle.ads.BannerAd
import com.vungle.ads.BaseAd

import ad.tasks.RefreshController
import ad.tasks.RefreshTimer

import app.ads.webview.TaggedDelegate

import widgets.ControlBar
import widgets.IndicatorView
import widgets.OverlayPanel

import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.android.core.d0_2
import io.sentry.n5_2
import io.sentry.t4_2

import java.io.File
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import app.task.ErrorLogger
import adapters.TypedSupplier
import network.NetworkRequest
import network.RequestFailure
import ui.ColorOverlay
import watchdog.TickHandler

/**
 * Runs one of several deferred actions on [target], selected by [type].
 */
class SwitchRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    /**
     * Only the watchdog becomes target; the tick handler is neither stored nor used.
     */
    constructor(anrWatchDog: io.sentry.android.core.a_2?, tickHandler: TickHandler?) : this(anrWatchDog, 23)

    constructor(integration: d0_2?, observer: io.sentry.android.core.c0_2?) : this(observer, 27)

    override fun run() {
        when (type) {
            0 -> {
                val collector = target as AnalyticsCollector
                // The event with code 1028 is sent, stamped with the collector's current event
                // time, before the listeners are released.
                collector.sendEvent(collector.currentEventTime(), 1028, ListenerEvent(1))
                collector.listeners.release()
            }
            1 -> {
                val timer = target as RefreshTimer
                // Below 300000 ms (five minutes) the task does nothing; at or past it, the host's
                // refresh is flagged and the count restarts from zero.
                if (timer.elapsedMs >= 300000L) {
                    (timer.callback.host as RefreshController).refreshPending = true
                    timer.elapsedMs = 0L
                }
            }
            2 -> {
                val request = target as NetworkRequest
                // Ends the request as failed, with a RequestFailure that wraps a TimeoutException.
                request.finish(true, RequestFailure(TimeoutException("NetworkRequest timeout reached")))
            }
            3 -> MobileFuseBannerAdapter.a(target as MobileFuseBannerAdapter)
            4 -> ViewTreeInspector.a(target as ViewTreeInspector)
            5 -> (target as ControlBar).setVisible(false)
            6 -> (target as OverlayPanel).update()
            7 -> (target as IndicatorView).invalidate()
            8 -> {
                val view = (target as ColorOverlay).view
                val parent = view.parent
                // A view whose parent is null or not a ViewGroup is left in place, so running this
                // again after removal does nothing.
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            // Codes 9 to 17 each call one method on the matching target class and pass no
            // arguments.
            9 -> (target as a3_2).b()
            10 -> (target as bc_2).b()
            11 -> (target as d9_2).e()
            12 -> (target as e3_2).g()
            13 -> (target as e3_2.b_2).d()
            14 -> (target as g5_2).q()
            15 -> (target as j3_2).a()
            16 -> (target as m0_2).c()
            17 -> (target as yb_2).a()
            18 -> MolocoBannerAdapter.a(target as MolocoBannerAdapter)
            19 -> (target as TaggedDelegate).dispatch()
            20 -> {
                val adapter = target as io.bidmachine.ads.networks.pangle.d_2
                try {
                    // Field b is cleared first; c is then detached from its listener, finished and
                    // cleared only when it holds a BannerAd, and any Throwable is logged instead
                    // of escaping run().
                    adapter.b = null
                    val ad: BaseAd? = adapter.c as BannerAd?
                    if (ad != null) {
                        ad.setAdListener(null)
                        (adapter.c as BannerAd).finishAd()
                        adapter.c = null
                    }
                } catch (e: Throwable) {
                    ErrorLogger.log(e)
                }
            }
            21 -> {
                // Delete files older than five minutes before the reference time.
                val files = (target as File).listFiles()
                // listFiles returns null when target is not a readable directory, and then nothing
                // is checked.
                if (files != null) {
                    for (file in files) {
                        // Example: with t4_2.f at 1,000,000 ms the cutoff is 700,000 ms, so a file
                        // modified at 650,000 ms is passed to c_2.a and one at 750,000 ms is kept.
                        if (file.lastModified() < t4_2.f - TimeUnit.MINUTES.toMillis(5L)) {
                            io.sentry.util.c_2.a(file)
                        }
                    }
                }
            }
            22 -> {
                val scheduler = target as n5_2
                val executor: ScheduledThreadPoolExecutor = scheduler.b
                try {
                    // Schedules 40 tasks a year ahead and cancels each one at once; purge() then
                    // drops the cancelled entries from the queue.
                    for (i in 0 until 40) {
                        executor.schedule(scheduler.d, 365L, TimeUnit.DAYS).cancel(true)
                    }
                    // A RejectedExecutionException, raised once the executor stops accepting work,
                    // is swallowed, so this case never throws it.
                    executor.purge()
                } catch (ignored: RejectedExecutionException) {
                }
            }
            23 -> {
                val watchDog = target as io.sentry.android.core.a_2
                // uptimeMillis does not count time in deep sleep, so i is measured on that clock.
                watchDog.i = SystemClock.uptimeMillis()
                watchDog.j.set(false)
            }
            24 -> {
                (((target as TypedSupplier).supplier as io.sentry.util.i_2).a() as FrameMetricsAggregator).a.N()
            }
            25 -> (target as io.sentry.android.core.g_2).i(true)
            26 -> (target as io.sentry.android.core.r_2).a(null, true)
            27 -> {
                val observer = target as io.sentry.android.core.c0_2?
                if (observer != null) {
                    ProcessLifecycleOwner.j.g.c(observer)
                }
            }
            // Any code above 28 or below 0 reaches the else branch.
            28 -> (target as SystemEventsBreadcrumbsIntegration).r()
            else -> (target as io.sentry.android.core.internal.modules.a_2).a()
        }
    }
}
