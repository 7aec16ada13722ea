/*
 * The constructor used fixes the mode, and execute dispatches on it. The bitmap path reads the
 * region's pixels once, searches for the top and bottom edges concurrently, and passes those rows
 * into concurrent left and right searches. It then rejects bounds below a computed minimum size.
 * The animation path resolves the element's view and hands the phase and both callbacks to the
 * controller.
 */
package app.animation

import android.graphics.Bitmap
import android.graphics.Rect
import controller.LegacyMediaDownloader
import elements.AdElement
import imaging.HorizontalEdgeSearch
import imaging.SplitSide
import imaging.VerticalEdgeSearch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import model.PhaseType
import app.download.AdRenderContext

// Mode 0 plays an animation phase on the element's view, mode 1 finds the content bounds inside a bitmap region.
class BitmapSplitCoroutine private constructor(
    private val mode: Int,
    private val controller: LegacyMediaDownloader?,
    private val animation: AdElement?,
    private val phase: PhaseType?,
    private val isAppearAnimation: Boolean,
    private val onStart: Runnable?,
    private val onEnd: Runnable?,
    private val splitParams: AdRenderContext?,
    private val bitmap: Bitmap?,
    private val bitmapRect: Rect?,
) {
    /**
     * Selects mode 1 and leaves every animation field null.
     */
    constructor(splitParams: AdRenderContext, bitmap: Bitmap, bitmapRect: Rect) :
        this(1, null, null, null, false, null, null, splitParams, bitmap, bitmapRect)

    /**
     * Selects mode 0 and leaves every bitmap field null.
     */
    constructor(
        controller: LegacyMediaDownloader,
        animation: AdElement,
        phase: PhaseType,
        isAppearAnimation: Boolean,
        onStart: Runnable,
        onEnd: Runnable,
    ) : this(0, controller, animation, phase, isAppearAnimation, onStart, onEnd, null, null, null)

    /**
     * The receiver scope is needed because splitBitmap launches async children. Any mode other
     * than 0 takes the bitmap path, which yields a Rect or null.
     */
    suspend fun CoroutineScope.execute(): Any? = when (mode) {
        0 -> animate()
        else -> splitBitmap()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun CoroutineScope.splitBitmap(): Rect? {
        // Returns null instead of throwing when a mode-1 field is missing.
        val splitParams = splitParams ?: return null
        val bitmap = bitmap ?: return null
        val bitmapRect = bitmapRect ?: return null
        val dispatcher =
            splitParams.coroutineContext
        val bitmapProcessor = splitParams.bitmapProcessor
        // The pixel data is read once and shared by all four edge searches.
        val rect = bitmapProcessor.readPixels(bitmap, bitmapRect)
        val hasAlpha = bitmap.hasAlpha()
        val topAndBottom = listOf(SplitSide.Top, SplitSide.Bottom)
        // Both searches run on the context from splitParams. A search that finds no edge yields
        // null and is dropped.
        val rows = topAndBottom.map { side ->
            async(
                dispatcher,
                CoroutineStart.DEFAULT,
                VerticalEdgeSearch(splitParams, side, bitmapRect, rect, hasAlpha, null)
                    as suspend CoroutineScope.() -> Int?,
            )
        }.awaitAll().filterNotNull()
        // awaitAll keeps the input order, so with both results present the first is the top row
        // and the second is the bottom row.
        if (rows.size != 2) return null
        val (top, bottom) = rows

        val leftAndRight = listOf(SplitSide.Left, SplitSide.Right)
        // The horizontal searches receive the found top and bottom rows, so they can only start
        // after the vertical pair completes.
        val (left, right) = leftAndRight.map { side ->
            async(
                dispatcher,
                CoroutineStart.DEFAULT,
                HorizontalEdgeSearch(splitParams, side, bitmapRect, rect, hasAlpha, rows, null)
                    as suspend CoroutineScope.() -> Int?,
            )
        }.awaitAll().filterNotNull().let {
            if (it.size != 2) return null
            it[0] to it[1]
        }

        val validation =
            splitParams.contentSamplerConfig.sizeCalculator.minimumSize(
                bitmapRect.width(), bitmapRect.height(), 35
            )

        // The edges are inclusive pixel indices and Rect's right and bottom are exclusive, so left
        // 10 and right 19 give a width of 10.
        val resultRect = Rect(
            left, top, right + 1, bottom + 1
        )

        // Both sides must reach the minimum; a region that is wide enough but too short still
        // yields null.
        if (resultRect.width() >= validation && resultRect.height() >= validation) {
            return resultRect
        }
        return null
    }

    private suspend fun animate() {
        val controller = controller ?: return
        val animation = animation ?: return
        val phase = phase ?: return
        val onStart = onStart ?: return
        val onEnd = onEnd ?: return
        // If no view resolves, nothing plays and neither onStart nor onEnd is run.
        val view = controller.resolveView(animation)
        if (view != null) {
            controller.playPhase(
                view,
                phase,
                isAppearAnimation,
                animation.animated,
                onStart,
                onEnd,
            )
        }
    }
}
