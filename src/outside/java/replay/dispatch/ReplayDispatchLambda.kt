/*
 * Bundles thirteen numbered callbacks and a default into one Function1, and the branch number
 * fixed at construction picks which body runs on invoke. Each body casts target, arg and the
 * invoke argument to the types it expects, so a branch paired with the wrong payload fails with a
 * ClassCastException at call time. The bodies complete a future, route touch events, discard a
 * cache edit, drain queued segments, filter events by time, paint masks, remove a frame callback,
 * search for focus, shorten a string, update scale and origin, fill semantics, lay out a node and
 * remove a layout listener. Most bodies return Unit; branches 6 and 8 return Booleans and branch 9
 * returns a String.
 */
package replay.dispatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.work.k_2
import ads.sdk.DeferredResult
import app.dispatch3.CacheEditor
import d2.DispatchState
import d2.TouchHandlerHolder
import cache.StreamHolder
import h2.JobNode
import h2.ResultValue
import io.sentry.android.replay.capture.e_2
import io.sentry.android.replay.capture.h_2
import io.sentry.android.replay.viewhierarchy.d_2
import io.sentry.android.replay.viewhierarchy.f_2
import io.sentry.util.c_2
import app.future.FutureCallback
import k2.ChoreographerHolder
import k2.FocusPredicate
import k2.FrameCallbackHolder
import kotlin.jvm.internal.Lambda
import kotlin.text.d0_2
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CancellationException
import app.worktag.dao.TouchStateHolder
import app.util3.LengthUtils
import q1.MeasureUtils
import q2.PowerUtils
import q2.SemanticsAction
import q2.SemanticsKey
import q2.SemanticsRegistry
import r1.ColorUtils
import r1.Painter
import s9.FunctionWrapper
import u0.Geometry
import u0.ScrollSource
import w.DisplayHolder
import x.Supplier2
import app.util5.GamAd
import app.util6.SdkUtils

/**
 * One-argument function shared by several call sites. [branch] selects the behaviour,
 * [target] and [arg] hold the values captured for it.
 */
@Suppress("UNCHECKED_CAST")
class ReplayDispatchLambda(
    @JvmField val branch: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    // The list is accepted but not kept.
    constructor(
        renderer: io.sentry.android.replay.screenshot.f_2,
        list: ArrayList<*>,
        canvas: Canvas,
    ) : this(6, renderer, canvas)

    /**
     * The else arm takes every branch value outside 0 to 12, so any unknown number removes a
     * layout-change listener.
     */
    override fun invoke(p: Any?): Any? {
        when (branch) {
            0 -> {
                // Completes the future with the deferred's result, its failure or its cancellation.
                val error = p as Throwable?
                val completer = target as FutureCallback
                // A null throwable means the deferred finished normally, so its completed value is
                // read only on that path.
                if (error != null) {
                    // Cancellation marks the completer cancelled first. Its tag and future
                    // references are cleared only when cancelling the delegate reports success.
                    if (error is CancellationException) {
                        completer.cancelled = true
                        val future = completer.future
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    } else {
                        completer.setException(error)
                    }
                } else {
                    completer.set((arg as DeferredResult).getCompleted())
                }
                return Unit
            }
            1 -> {
                val event = p as MotionEvent
                val holder = arg as TouchHandlerHolder
                // Only ACTION_DOWN records whether the handler consumed the event, which sets the
                // dispatch state for the rest of the gesture. Later events are forwarded and their
                // result is ignored.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    val touchState = target as TouchStateHolder
                    touchState.state = if (holder.onTouchEvent.invoke(event) as Boolean) DispatchState.Dispatching else DispatchState.NotDispatching
                } else {
                    holder.onTouchEvent.invoke(event)
                }
                return Unit
            }
            2 -> {
                // An I/O failure discards the pending edit under the holder's lock.
                val holder = target as StreamHolder
                val editor = arg as CacheEditor
                synchronized(holder) { editor.discard() }
                return Unit
            }
            3 -> {
                val segment = p as io.sentry.android.replay.capture.j
                val strategy = target as e_2
                val queue = strategy.v
                val scopes = strategy.s
                // Drain everything currently enqueued.
                var pending = queue.removeFirstOrNull() as h_2?
                while (pending != null) {
                    // Entries are handled one at a time with a fixed sleep after each, so draining
                    // three entries blocks the calling thread for at least 300 ms.
                    h_2.a(pending, scopes)
                    pending = queue.removeFirstOrNull() as h_2?
                    Thread.sleep(SEGMENT_PREP_STALL_INTERVAL_MS)
                }
                // The incoming segment is handled only after the queue is empty, so it follows
                // every earlier entry, and the callback fires only for an h_2.
                if (segment is h_2) {
                    h_2.a(segment, scopes)
                    val callback = arg as k_2
                    callback.invoke(segment.a.v)
                }
                return Unit
            }
            4 -> {
                // Keep only events at or after the cut-off time.
                val rrweb = p as io.sentry.rrweb.b_2
                // The comparison is inclusive: with a cut-off of 1000 ms, a value of 1000 is kept
                // and 999 is dropped.
                if (rrweb.c >= (target as Date).time) {
                    val events = arg as ArrayList<Any?>
                    events.add(rrweb)
                }
                return Unit
            }
            5 -> {
                val segment = p as io.sentry.android.replay.capture.j
                val strategy = target as io.sentry.android.replay.capture.m_2
                // Only an h_2 segment is handled here, but the two calls after it run for every
                // segment.
                if (segment is h_2) {
                    h_2.a(segment, strategy.s)
                }
                strategy.k(-1)
                c_2.a(arg as File)
                return Unit
            }
            6 -> {
                // Paints a mask over a visible node, in its own colour where one is known.
                val node = p as f_2
                val renderer = target as io.sentry.android.replay.screenshot.f_2
                val maskPaint = renderer.k
                val singlePixel = renderer.f
                // Nodes failing this check return true without drawing anything.
                if (!node.d || node.a <= 0 || node.b <= 0) {
                    return true
                }
                val globalRect: Rect? = node.e
                // A node without a global rect returns false, the only path in this branch that
                // yields false.
                if (globalRect == null) {
                    return false
                }
                // Opaque black is the fallback whenever no sampled or text colour replaces it.
                var color = 0xFF000000.toInt()
                val rects: List<Rect>
                when {
                    node is d_2 -> {
                        rects = listOf(globalRect)
                        val bitmap = renderer.g
                        // Sampling runs only while m.get() is false and neither bitmap is
                        // recycled; otherwise the mask stays black.
                        if (!renderer.m.get() && !bitmap.isRecycled && !((singlePixel as Lazy<*>).value as Bitmap).isRecycled) {
                            // Sample the screenshot pixel under the node.
                            val dst = Rect(globalRect)
                            // The node rect is mapped through the lazy matrix and rounded back to
                            // integers. That screenshot region is then scaled into the one-pixel
                            // bitmap, whose single pixel becomes the mask colour.
                            val tmp = RectF(dst)
                            ((renderer.i as Lazy<*>).value as Matrix).mapRect(tmp)
                            tmp.round(dst)
                            ((renderer.h as Lazy<*>).value as Canvas).drawBitmap(bitmap, dst, Rect(0, 0, 1, 1), null)
                            color = ((singlePixel as Lazy<*>).value as Bitmap).getPixel(0, 0)
                        }
                    }
                    node is io.sentry.android.replay.viewhierarchy.e_2 -> {
                        val layout = node.g
                        // The layout's colour wins, then node.h, then the black default.
                        color = (layout?.m() ?: node.h) ?: color
                        val paddingLeft = node.i
                        val paddingTop = node.j
                        rects = if (layout != null) {
                            // One rect per text line.
                            val lineRects = mutableListOf<Rect>()
                            val lineCount = layout.A()
                            var line = 0
                            while (line < lineCount) {
                                val left = (layout.e(line, layout.k(line))).toInt()
                                val ellipsisCount = layout.D(line)
                                val lineEnd = layout.C(line)
                                // The right offset is lineEnd minus ellipsisCount, plus one when
                                // ellipsisCount is positive; for lineEnd 20 and ellipsisCount 3
                                // that gives 18.
                                var right = (layout.e(line, lineEnd - ellipsisCount + if (ellipsisCount > 0) 1 else 0)).toInt()
                                // A zero right edge on a non-empty line falls back to one past the
                                // position of the last character, so position 57 gives 58.
                                if (right == 0 && lineEnd > 0) {
                                    right = (layout.e(line, lineEnd - 1)).toInt() + 1
                                }
                                val top = layout.d(line)
                                val bottom = layout.s(line)
                                val rect = Rect()
                                // Padding and the global origin shift the line, while width and
                                // height keep the line's own extent. A line from 4 to 54 with
                                // padding 8 and global left 100 spans 112 to 162.
                                rect.left = paddingLeft + globalRect.left + left
                                rect.right = right - left + rect.left
                                rect.top = globalRect.top + paddingTop + top
                                rect.bottom = bottom - top + rect.top
                                lineRects.add(rect)
                                line = line + 1
                            }
                            lineRects
                        } else listOf(globalRect)
                    }
                    else -> {
                        // no text, no color, single rect.
                        rects = listOf(globalRect)
                    }
                }
                val finalColor = color
                ((maskPaint as Lazy<*>).value as Paint).color = finalColor
                val canvas = arg as Canvas
                for (rect in rects) {
                    // Each text line becomes its own rounded bar, so gaps between lines stay
                    // unmasked.
                    canvas.drawRoundRect(
                        RectF(rect), MASK_CORNER_RADIUS, MASK_CORNER_RADIUS, (maskPaint as Lazy<*>).value as Paint
                    )
                }
                renderer.b.replayController
                // Drawn nodes return true, the same as skipped ones.
                return true
            }
            // Unregisters the captured frame callback from the holder's choreographer; the invoke
            // argument is not read.
            7 -> {
                (target as ChoreographerHolder).choreographer.removeFrameCallback(arg as FrameCallbackHolder)
                return Unit
            }
            8 -> {
                // Climb from [from] towards the boundary view, searching each ancestor for the
                // next-focus-forward view, and report whether it is the expected one.
                val from = p as View
                val boundary = target as View
                val nextId = from.nextFocusForwardId
                val isFocusable = FocusPredicate(nextId, 1)
                var childBranch: View? = null
                var view: View = from
                while (true) {
                    val match = SdkUtils.findDescendant(view, isFocusable, childBranch)
                    // The climb stops at the first match, at the boundary view, or when the parent
                    // is not a View. The identity comparison means a null match against a null arg
                    // yields true.
                    if (match == null && view !== boundary) {
                        val parent = view.parent
                        if (parent is View) {
                            childBranch = view
                            view = parent
                            continue
                        }
                    }
                    return match === arg
                }
            }
            9 -> {
                val limit = (p as Number).toInt()
                val lhs = arg as String
                val value = target as String
                // A zero limit returns an empty string before any length check.
                if (limit == 0) return ""
                if (limit >= LengthUtils.combinedLength(value.length, 1, lhs)) {
                    return com.google.android.gms.ads.internal.client.a_2.x(lhs, ":", value)
                }
                val trimmed = d0_2.B(value).toString()
                // minOf keeps the cut length within value.length, so a limit longer than value
                // cannot overrun it.
                return d0_2.B(d0_2.C(minOf(limit, value.length), trimmed)).toString()
            }
            10 -> {
                val content = p as Painter
                val offset = (target as ScrollSource).state.floatValue()
                val height = MeasureUtils.height(content.size)
                // A NaN offset or height, or a zero height, returns early so the division below
                // never yields NaN or infinity.
                if (offset.isNaN() || height.isNaN() || height == 0f) return Unit
                val fraction = ((arg as Supplier2).get() as Number).toFloat()
                content.setScaleX(Geometry.scaleX(content, fraction))
                content.setScaleY(Geometry.scaleY(content, fraction))
                // With height 200, an offset of 0 gives progress 1 and an offset of -100 gives
                // 0.5; that value is packed with 0.5 into the origin.
                val progress = (offset + height) / height
                val origin = ColorUtils.pack(0.5f, progress)
                content.setOrigin(origin)
                return Unit
            }
            11 -> {
                val configuration = p as SemanticsConfiguration
                SemanticsRegistry.valueKey.set(configuration, 1.0f)
                val description = target as String
                PowerUtils.setDescription(configuration, description)
                // The captured Function0 is wrapped so the semantics action can call it, and the
                // action is built with null as its first argument.
                val action = FunctionWrapper(2, arg as Function0<*>)
                configuration.g(SemanticsKey.actionKey, SemanticsAction(null, action))
                return Unit
            }
            12 -> {
                val scope = p as ResultValue
                val node = target as JobNode
                val displayHolder = arg as DisplayHolder
                val displayDensity = displayHolder.metrics.current()
                // Lays out the node at offset 0, 0 using the value read from the display holder's
                // metrics.
                scope.layout(node, 0, 0, displayDensity)
                return Unit
            }
            else -> {
                (target as View).removeOnLayoutChangeListener(arg as GamAd)
                return Unit
            }
        }
    }

    companion object {
        /**
         * The same radius is used on both axes of every mask rectangle drawn in branch 6.
         */
        private const val MASK_CORNER_RADIUS = 10f

        // Pause between draining queued segments.
        private val SEGMENT_PREP_STALL_INTERVAL_MS = 100L
    }
}
