/*
 * Groups three unrelated three-argument operations behind one Function3, with the kind choosing
 * which one runs. The operations apply a resolved typeface span to text, pick the bound a pager
 * fling settles on, and measure a tab indicator that follows pager scroll. The primary and
 * secondary values are captured at construction, and each call adds three arguments; the casts in
 * invoke throw ClassCastException on the wrong types.
 */
package app.text

import android.graphics.Typeface
import android.text.Spannable

import bounds.RangeUtils

import app.transport.db.DispatchAction

import font.FontResolver
import font.FontWeightValue
import font.ResolvedTypeface

import gestures.ScrollOrientation

import app.main.IndicatorSpec

import layout.LayoutScope
import layout.MeasurableNode

import media.LegacyMediaDownloader

import pager.PagerStateHolder
import pager.PagerThresholds

import render.TextIntrinsics
import render.TypefaceResolverRef

import reporting.ErrorReporter

import span.StyleSpec

import style.CustomTypefaceSpan

import tabs.TabBounds

import unit.PackedConstraints
import unit.ReduceState

import util.PagerMath

import kotlin.math.abs
import kotlin.math.min

class TextFunction3(private val kind: Int, private val primary: Any?, private val secondary: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> applyTypefaceSpan(primary as Spannable, secondary as TypefaceResolverRef, p0 as StyleSpec, p1 as Int, p2 as Int)
            1 -> snapBound(primary as PagerStateHolder, secondary as ReduceState, p0 as Float, p1 as Float, p2 as Float)
            else -> layoutIndicator(primary as PagerStateHolder, secondary as List<*>, p0 as LayoutScope, p1 as MeasurableNode, p2 as PackedConstraints)
        }

    internal fun applyTypefaceSpan(spannable: Spannable, resolverRef: TypefaceResolverRef, style: StyleSpec, start: Int, end: Int) {
        val intrinsics = resolverRef.owner as TextIntrinsics
        val result = (intrinsics.fontResolver as FontResolver).resolve(
            style.fontFamily,
            style.fontWeight ?: FontWeightValue.DEFAULT,
            style.fontStyle?.value ?: 0,
            style.fontSynthesis?.value ?: 65535
        )
        val typeface = if (result !is ResolvedTypeface) {
            // Non-final results are chained onto the previously tracked ones
            val tracker = LegacyMediaDownloader(result, intrinsics.typefaceTracker)
            // Storing the new tracker makes it the head of the chain, so the next unresolved
            // result links to it.
            intrinsics.typefaceTracker = tracker
            tracker.currentTypeface()
        } else {
            result.value as Typeface
        }
        spannable.setSpan(
            CustomTypefaceSpan(typeface, 1),
            start,
            end,
            33
        )
    }

    internal fun snapBound(state: PagerStateHolder, direction: ReduceState, velocity: Float, lowerBound: Float, upperBound: Float): Float {
        var forward = PagerMath.isScrollingForward(state, velocity)
        // For horizontal pagers with any direction other than Ltr, the meaning of forward is
        // flipped.
        if (state.layoutInfo().orientation != ScrollOrientation.Vertical && direction != ReduceState.Ltr) {
            forward = !forward
        }
        val pageSize = state.layoutInfo().pageSize
        // A zero page size would divide by zero, so the offset falls back to 0. Otherwise the
        // offset is measured in pages, and remainder keeps its fractional part: 2.7 gives 0.7, and
        // -1.3 gives -0.3.
        val offset = if (pageSize == 0) {
            0.0f
        } else {
            PagerMath.pageOffset(state) / pageSize
        }
        val remainder = offset - offset.toInt()
        val choice = io.sentry.config.a_2.C(velocity, state.density)
        var bound = lowerBound
        if (ErrorReporter.matches(choice, 0)) {
            // Past half a page, the fling direction picks the bound. Otherwise, once the offset
            // reaches the threshold, the opposite bound is taken; the threshold is the smaller of
            // the snap distance and half the page span, divided by the span. Below the threshold,
            // the bound with the smaller magnitude wins, and ties go to upperBound.
            val useUpper = if (abs(remainder) > 0.5f) {
                forward
            } else if (abs(offset) >= abs(min(state.density.toPx(PagerThresholds.snapDistance), state.pageSpan() / 2.0f) / state.pageSpan())) {
                !forward
            } else {
                !(abs(lowerBound) < abs(upperBound))
            }
            if (useUpper) {
                bound = upperBound
            }
        } else if (!ErrorReporter.matches(choice, 1)) {
            if (!ErrorReporter.matches(choice, 2)) {
                bound = 0.0f
            }
        } else {
            bound = upperBound
        }
        return bound
    }

    internal fun layoutIndicator(state: PagerStateHolder, tabs: List<*>, scope: LayoutScope, measurable: MeasurableNode, constraints: PackedConstraints): Any? {
        // Clamping maps a page index beyond the tab list onto the last tab.
        val index = RangeUtils.clamp(state.currentPage(), 0, tabs.lastIndex)
        val current = tabs[index] as TabBounds
        val previous = tabs.getOrNull(index - 1) as TabBounds?
        val next = tabs.getOrNull(index + 1) as TabBounds?
        val fraction = state.scrollPosition.offsetFraction()
        val width: Float
        val left: Float
        // A positive fraction blends toward the next tab, and a negative one blends toward the
        // previous tab by its magnitude. With no neighbour on that side, or at a fraction of 0,
        // the current tab is used unchanged.
        if (fraction > 0.0f && next != null) {
            width = PagerMath.lerp(current.width, next.width, fraction)
            left = PagerMath.lerp(current.left, next.left, fraction)
        } else if (fraction < 0.0f && previous != null) {
            val reversed = -fraction
            width = PagerMath.lerp(current.width, previous.width, reversed)
            left = PagerMath.lerp(current.left, previous.left, reversed)
        } else {
            width = current.width
            left = current.left
        }
        val spec = IndicatorSpec(
            width,
            left
        )

        val widthPx = scope.roundToPx(width)
        val value = constraints.value
        val placed = measurable.measure(
            PackedConstraints.copy(
                value,
                widthPx,
                widthPx,
                0,
                0,
                12
            )
        )
        // The width is the constraints' max width when it is fixed, and otherwise the measured
        // width. The placeable and spec are passed together in the DispatchAction.
        return com.google.android.gms.ads.internal.client.a_2.n(
            scope,
            if (PackedConstraints.hasFixedWidth(value)) {
                PackedConstraints.maxWidth(value)
            } else {
                placed.width
            },
            placed.height,
            DispatchAction(
                14,
                placed,
                spec
            )
        )
    }
}
