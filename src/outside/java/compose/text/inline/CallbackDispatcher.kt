/*
 * Adapts one pair of stored objects to many callback interfaces: each method casts source and
 * extra to the types it expects and forwards them, so an instance works only for the callback
 * matching the objects it was built with, and any other call throws ClassCastException. The type
 * field is read only by get(), where it picks between two log messages.
 */
package compose.text.inline

import ad.gam.AdBatch
import android.app.Application
import app.ads.webview.LazyDefaultsSupplier
import com.ogury.ad.internal.n9_2
import com.ogury.ad.internal.ne
import com.ogury.core.internal.datastore.datastore.OnDataStoreChangeListener
import controllers.AdPhaseController
import dispatch.EventDispatcher
import events.AnalyticsEvents
import formats.PendingFormatUpdate
import geometry.EntityInsertionAdapter
import handlers.EventHandler
import listeners.ListenerEvent
import listeners.ListenerFlagsEvent
import measure.RangeMeasureResult
import metrics.AnalyticsCollector
import metrics.AnalyticsListener
import metrics.EventTime
import metrics.MetricsListener
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.InterstitialActionBehaviour
import net.pubnative.lite.sdk.api.SDKConfigAPiClient
import net.pubnative.lite.sdk.vpaid.InvalidCTAUrlListener
import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast
import player.EventFlags
import player.PlayerListener
import signals.SignalHandler
import source.LoadInfo
import text.AnnotatedRange
import versioning.Version

class CallbackDispatcher(
    val type: Int,
    val source: Any,
    val extra: Any
) : SDKConfigAPiClient.AtomConfigListener,
    InvalidCTAUrlListener,
    OnDataStoreChangeListener,
    EventHandler,
    SignalHandler,
    ListenerEvent,
    ListenerFlagsEvent {

    /**
     * Wraps the flags with the collector's event times and passes them, together with the player,
     * to the listener as a MetricsListener.
     */
    override fun onResultReady(listener: Any, flags: EventFlags) {
        val collector = source as AnalyticsCollector
        val player = extra as PlayerListener
        val analyticsListener = listener as AnalyticsListener
        val events = AnalyticsEvents(flags, collector.eventTimes)
        analyticsListener.let {
            it as MetricsListener
            it.onEvents(player, events)
        }
    }

    /**
     * Forwards the dispatcher's window index and media period id together with the load info.
     */
    override fun accept(listener: Any) {
        val dispatcher = source as EventDispatcher
        val loadInfo = extra as LoadInfo
        (listener as AdPhaseController).onLoadInfo(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadInfo)
    }

    /**
     * Measures the stored range in the holder's current layout: no layout yields a zero-size
     * result, a range clipped away yields another zero-size result with a different placement, and
     * otherwise the rounded bounding box of the range's path gives the size.
     */
    fun measureInlineContent(scope: RangeMeasureScope): RangeMeasureResult {
        val holder = source as TextLayoutHolder
        val range = extra as AnnotatedRange
        val textLayoutState = holder.layoutResult.value
        if (textLayoutState == null) {
            return RangeMeasureResult(0, 0, LazyDefaultsSupplier(10))
        }
        val clipped = TextLayoutHolder.clipToLayout(range, textLayoutState)
        if (clipped == null) {
            return RangeMeasureResult(0, 0, LazyDefaultsSupplier(9))
        }
        val bounds = EntityInsertionAdapter.roundToIntBounds(textLayoutState.pathForRange(clipped.start, clipped.end).bounds())
        // Bounds with left 10, right 50, top 4 and bottom 24 give a width of 40 and a height of
        // 20.
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        val placement = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.d_2(bounds, 18)
        return RangeMeasureResult(width, height, placement)
    }

    /**
     * Type 5 with label "A" and reason "timeout" gives "(A) onWaterfallRequestFail - timeout";
     * every other type reports a version downgrade from source to extra.
     */
    override fun get(): Any {
        return when (type) {
            5 -> {
                val batch = source as AdBatch
                val reason = extra as String
                "(${batch.label}) ${"onWaterfallRequestFail"} - $reason"
            }
            else -> {
                val from = source as Version
                val to = extra as Version
                "Downgrade detected: $from -> $to"
            }
        }
    }

    override fun invalidCTAUrl() {
        ViewControllerVast.f(source as ViewControllerVast, extra as InterstitialActionBehaviour)
    }

    override fun invoke(listener: Any) {
        val eventTime = source as EventTime
        val loadInfo = extra as LoadInfo
        val analyticsListener = listener as AnalyticsListener
        val metricsListener = analyticsListener.let {
            it as MetricsListener
            it
        }
        val periodId = eventTime.mediaPeriodId
        // Without a media period id nothing is recorded; otherwise a pending update carrying the
        // selection reason, the tracker's session id for the timeline, and the format replaces one
        // slot on the listener.
        if (periodId != null) {
            val format = loadInfo.format as androidx.media3.common.b_2
            val reason = loadInfo.selectionReason
            val tracker = metricsListener.sessionTracker
            val timeline = eventTime.timeline
            val sessionId = tracker.sessionIdFor(timeline, periodId)
            val update = PendingFormatUpdate(reason, sessionId, 12, format)
            val trackType = loadInfo.trackType
            // Track types 0 and 2 share one pending slot
            if (trackType != 0) {
                if (trackType == 1) {
                    metricsListener.pendingAudioFormat = update
                } else if (trackType == 2) {
                    metricsListener.pendingVideoFormat = update
                } else if (trackType == 3) {
                    metricsListener.pendingTextFormat = update
                }
            } else {
                metricsListener.pendingVideoFormat = update
            }
        }
    }

    override fun onAtomValueFetched(b: Boolean?) {
        HyBid.a(source as Application, extra as HyBid.InitialisationListener, b)
    }

    override fun onDataStoreChanged(s: String) {
        n9_2.a(source as n9_2, extra as ne, s)
    }
}
