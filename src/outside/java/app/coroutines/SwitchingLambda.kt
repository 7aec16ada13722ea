/*
 * Bundles many small deferred actions into one Function0 whose kind number picks the branch, with
 * the three stored values cast to the types that branch expects. The branches cover several
 * unrelated areas. These include settling bring-into-view requests, opening a database connection,
 * building ad impression events and provider lists, offsetting bounds, calling a billing callback
 * and launching a playback coroutine. Others run a recomposition with saved and restored recorder
 * state, and collect slot source traces. Nothing is shared between invocations: each branch reads
 * only its own three values, so a wrong kind for the stored values fails with a
 * ClassCastException.
 */
package app.coroutines

import android.content.Context
import app.bringintoview.ViewRequestResponder
import app.changes.ChangeRecord
import app.changes.ChangeSource
import app.debug.Checks
import app.geometry.Bounds
import app.ilrd.IlrdEventSink
import app.layout.BoundsProvider
import app.node.NodeCoordinates
import app.runtime.CompositionRecorder
import app.runtime.ContentContext
import app.runtime.MovableReference
import app.runtime.SlotAnchor
import app.runtime.SlotEditor
import app.sqlite.DatabaseDriver
import app.sqlite.SqlStatements
import app.tooling.SlotTraces
import app.tooling.SourceEntry
import app.ui.PlaybackState
import app.unit.IntSizes
import app.vast.VastEvent
import com.android.billingclient.api.ProductDetails
import com.appodeal.ads.ShowError
import com.appodeal.ads.a6_2
import com.appodeal.ads.analytics.models.AdImpressionEvent
import com.appodeal.ads.analytics.models.GeneralAdImpressionParams
import com.appodeal.ads.f5_2
import com.appodeal.ads.g5_2
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.q4_2
import com.appodeal.ads.utils.Log
import com.inmobi.media.Hg
import com.inmobi.media.Kl
import com.inmobi.media.M0
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.q5_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser

/**
 * Each instance is fixed to one kind when it is created, and invoke() can be called repeatedly
 * with the same stored values.
 */
class SwitchingLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function0<Any?> {

    /**
     * Maps to kind 14, storing the recorder, change record and context. The reference argument is
     * not kept.
     */
    constructor(
        recorder: CompositionRecorder,
        changes: ChangeRecord,
        context: ContentContext,
        reference: MovableReference
    ) : this(14, recorder, changes, context)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val node = first as ContentInViewNode
                val target = second as AnimationTarget
                val spec = third as BringIntoViewSpec
                val requests = node.requests
                // Pops requests from the end of the vector while the newest request's bounds are
                // null or already inside the viewport, resuming each one's continuation. It stops
                // at the first request whose bounds are non-null and out of view. With three
                // requests where only the last two fit, the last two are resumed and the first
                // stays queued.
                while (true) {
                    val vector = requests.vector
                    val size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val index = size - 1
                    val bounds = (vector.content[index] as ScrollRequest).currentBounds.invoke() as Bounds?
                    if (bounds != null && !node.isInView(bounds, node.viewportSize)) {
                        break
                    }
                    val queue = requests.vector
                    val continuation = (queue.removeAt(queue.size - 1) as ScrollRequest).continuation
                    continuation.resume(Unit)
                }
                // Focus tracking is switched off once the focused child's bounds fit in the
                // viewport. It stays on while those bounds are absent or still out of view.
                if (node.trackingFocusedChild) {
                    val focused = node.focusedBounds()
                    if (focused != null && node.isInView(focused, node.viewportSize)) {
                        node.trackingFocusedChild = false
                    }
                }
                // The animation target receives the destination computed from whatever requests
                // remain after the loop.
                target.value = ContentInViewNode.computeDestination(node, spec)
                return Unit
            }
            1 -> {
                val opener = first as androidx.room.l0_2
                val config = second as DriverConfig
                val fileName = third as String
                // The flag is true only while the first-time path below is running. Re-entering
                // the opener from inside that path therefore throws instead of opening a second
                // connection.
                if (opener.b) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val connection = (config.driver as DatabaseDriver).open(fileName)
                // The flag is cleared in finally, so an exception from the first-time path does
                // not leave later opens reporting recursion.
                if (!opener.a) {
                    try {
                        opener.b = true
                        androidx.room.l0_2.a(opener, connection)
                    } finally {
                        opener.b = false
                    }
                } else {
                    androidx.room.l0_2.b(connection)
                    // WAL journal mode gets synchronous NORMAL and any other mode gets FULL,
                    // before the connection is handed to opener.d.
                    if (opener.c.g == androidx.room.q0_2.WRITE_AHEAD_LOGGING) {
                        SqlStatements.execute(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlStatements.execute(connection, "PRAGMA synchronous = FULL")
                    }
                    opener.d.d(connection)
                }
                return connection
            }
            2 -> {
                val callback = first as com.appodeal.ads.o0_2
                val nativeAd = second as com.appodeal.ads.nativead.a_2
                val data = third as ImpressionLevelData
                // Stores the native ad on the callback's held object and passes it the impression
                // data. The same object is then handed to the controller returned by b0_2.c().
                val adObject: com.appodeal.ads.w0_2 = callback.a
                adObject.r = nativeAd
                adObject.e(data)
                val controller = com.appodeal.ads.b0_2.c()
                val impressionObject: g5_2 = callback.a
                controller.w(impressionObject.a, impressionObject)
                return Unit
            }
            3 -> {
                val callback = first as com.appodeal.ads.t_2
                val request = second as a6_2
                val adObject = third as com.appodeal.ads.v0_2
                // Reports a show failure with a fixed message through the callback's g.d, passing
                // null for the third argument. This branch returns null rather than Unit.
                val error = ShowError.SdkShowError("Ad network onShow callback wasn't triggered")
                callback.g.d(request, adObject, null, error)
                return null
            }
            4 -> {
                val request = first as a6_2
                val adObject: g5_2 = second as com.appodeal.ads.v0_2
                val placement = third as com.appodeal.ads.segments.c_2
                val type = request.l()
                val impressionId = request.j()
                val placementId = placement.a.toString()
                val status = adObject.c.d
                val info = adObject.c
                // A missing network name or demand source becomes an empty string, so the
                // impression params never carry null for those two fields. Kind 5 builds the same
                // event from other subtypes.
                val networkName = info.k ?: ""
                val impressionData = adObject.i
                var demandSource: String? = null
                if (impressionData != null) {
                    demandSource = impressionData.getDemandSource()
                }
                val source = demandSource ?: ""
                val ecpm = info.f
                val params = GeneralAdImpressionParams(type, impressionId, placementId, status, networkName, source, ecpm)
                return AdImpressionEvent.AdViewRender(params)
            }
            5 -> {
                val request: a6_2 = first as f5_2
                val adObject: g5_2 = second as com.appodeal.ads.e3_2
                val placement = third as com.appodeal.ads.segments.c_2
                val type = request.l()
                val impressionId = request.j()
                val placementId = placement.a.toString()
                val status = adObject.c.d
                val info = adObject.c
                val networkName = info.k ?: ""
                val impressionData = adObject.i
                var demandSource: String? = null
                if (impressionData != null) {
                    demandSource = impressionData.getDemandSource()
                }
                val source = demandSource ?: ""
                val ecpm = info.f
                val params = GeneralAdImpressionParams(type, impressionId, placementId, status, networkName, source, ecpm)
                return AdImpressionEvent.AdViewRender(params)
            }
            6 -> return Log.a(first as String, second as String, third as String)
            7 -> {
                val networks = first as List<*>
                val context = second as Context
                val sink = (third as q4_2).c as IlrdEventSink
                // Adds one provider per recognised network in the list, with variant 0 or 1. If
                // the list names neither network, the result is empty, and toList() returns a copy
                // rather than the mutable list.
                val providers = ArrayList<com.moloco.sdk.internal.ilrd.provider.c_2>()
                if (networks.contains(q5_2.MAX)) {
                    MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                    providers.add(com.moloco.sdk.internal.ilrd.provider.c_2(context, sink, 0))
                }
                if (networks.contains(q5_2.LEVEL_PLAY)) {
                    MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                    providers.add(com.moloco.sdk.internal.ilrd.provider.c_2(context, sink, 1))
                }
                return providers.toList()
            }
            8 -> {
                val responder = first as ViewRequestResponder
                val bounds = ViewRequestResponder.localBounds(responder, second as NodeCoordinates, third as BoundsProvider)
                var result: Any? = null
                // A null local bounds gives a null result without touching the content-in-view
                // node.
                if (bounds != null) {
                    val contentInView = responder.contentNode
                    // A zero viewport means the parents have not been placed yet, so the
                    // relocation offset would be meaningless. Checks.fail flags this before the
                    // offset is computed.
                    if (IntSizes.equal(contentInView.viewportSize, 0L)) {
                        Checks.fail("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // flipping both sign bits negates the packed offset
                    result = bounds.translate(
                        contentInView.relocationOffset(bounds, contentInView.viewportSize) xor -0x7fffffff80000000L
                    )
                }
                return result
            }
            9 -> {
                // Calls the supplied function with the product details and the offer token of the
                // chosen subscription offer, and returns Unit whatever the function returns.
                val function = first as (ProductDetails, String) -> Any?
                val details = second as ProductDetails
                val offerToken = (third as ProductDetails.SubscriptionOfferDetails).offerToken
                function.invoke(details, offerToken)
                return Unit
            }
            10 -> {
                val scope = first as CoroutineScope
                val state = second as PlaybackState
                val event = third as VastEvent
                // Launches the playback coroutine in the given scope without waiting for it. Only
                // the launch happens here, so the branch returns Unit immediately.
                scope.launch(
                    block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2(
                        state, event, null, 25, false
                    )
                )
                return Unit
            }
            11 -> return Kl.a(first as XmlPullParser, second as Kl, third as kotlin.jvm.internal.t0_2)
            12 -> return Kl.a(first as XmlPullParser, second as Kl, third as ArrayList<Any?>)
            13 -> return com.inmobi.media.e_2.a(first as Function0<*>, second as M0, third as Hg)
            14 -> {
                val recorder = first as CompositionRecorder
                val changes = second as ChangeRecord
                val context = third as ContentContext
                val writer = recorder.changeWriter
                val previousChanges = writer.changes
                // The nested try blocks restore the change list, the context, the group indices,
                // the scope set and the recording flag in reverse order. The recorder is left as
                // it was even if recompose throws.
                try {
                    writer.changes = changes
                    val savedContext = recorder.currentContext
                    val savedGroups = recorder.groupIndices
                    val savedScopes = recorder.scopeSet
                    // Clearing the group indices and scope set means the recomposition below does
                    // not reuse the caller's; they are put back in the inner finally.
                    recorder.groupIndices = null
                    recorder.scopeSet = null
                    try {
                        recorder.currentContext = context
                        val wasRecording = writer.recording
                        try {
                            // Recording is switched off only for the recompose call and returns to
                            // its earlier value right after.
                            writer.recording = false
                            recorder.recompose(null, null)
                        } finally {
                            writer.recording = wasRecording
                        }
                    } finally {
                        recorder.currentContext = savedContext
                        recorder.groupIndices = savedGroups
                        recorder.scopeSet = savedScopes
                    }
                } finally {
                    writer.changes = previousChanges
                }
                return Unit
            }
            else -> {
                val anchor = first as SlotAnchor?
                val editor = second as SlotEditor
                val source = third as ChangeSource
                // With an anchor, the editor advances by the distance from its current group to
                // the anchor's index. Without one, the traces start wherever the editor already
                // is.
                if (anchor != null) {
                    editor.advanceBy(editor.anchorIndex(anchor) - editor.currentGroup)
                }
                val traces = SlotTraces.collect(editor, null, editor.currentGroup, null)
                // The key of the last trace selects the source entries. With no traces the key is
                // null, and entriesFor(null) is still called and its result appended unchanged.
                val last = traces.lastOrNull() as SourceEntry?
                val key: Int? = if (last != null) last.key else null
                var entries = source.entriesFor(key)
                // The first matching entry is replaced by a keyless entry carrying the same key.
                // With traces [A(key 5)] and entries [E1, E2], the result is [A, SourceEntry(null,
                // 5), E2].
                if (key != null && !entries.isEmpty()) {
                    val rest = entries.drop(1)
                    entries = listOf(SourceEntry(null, key)) + rest
                }
                return traces + entries
            }
        }
    }
}
