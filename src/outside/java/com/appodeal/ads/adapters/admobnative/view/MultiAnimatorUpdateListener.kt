/*
 * One AnimatorUpdateListener class serves seven kinds of target. kind picks how target is cast and
 * what each frame changes: a redraw, corner radii, a progress value, an alpha, or a static helper.
 * A kind that does not match the target's type throws ClassCastException on the first frame.
 */
package com.appodeal.ads.adapters.admobnative.view

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.progressindicator.DeterminateDrawable
import com.tornerel.tax.ui.CircularProgressBar
import indicator.IndicatorView
import progress.ProgressDrawableView

// kind selects which kind of target is updated on each animation frame
class MultiAnimatorUpdateListener(@JvmField val target: Any, @JvmField val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val frame = target as ShimmerFrameLayout
                frame.invalidate()
            }
            1 -> {
                val layout = target as ClippableRoundedCornerLayout
                // The animator is expected to produce FloatArray values; the nullable cast lets a
                // null array through to updateCornerRadii.
                val radii = animation.animatedValue as FloatArray?
                layout.updateCornerRadii(radii)
            }
            2 -> {
                val drawable = target as DeterminateDrawable<*>
                // Ignores the animation argument: it reads animatedFraction from drawable.v, maps
                // it through drawable.w and stores the result in drawable.r.e.
                drawable.r.e = drawable.w.getInterpolation(drawable.v.animatedFraction)
            }
            3 -> {
                val indicator = target as IndicatorView
                indicator.progress = animation.animatedValue as Float?
                indicator.invalidate(indicator.bounds)
            }
            4 -> {
                val drawable = target as Drawable
                // Scales a 0..1 value to alpha 0..255 and rounds it: 0.5 gives 127.5 + 0.5 = 128,
                // and 1.0 gives 255.
                drawable.alpha = ((animation.animatedValue as Float) * 255.0f + 0.5f).toInt()
            }
            5 -> {
                val indicator = target as ProgressDrawableView
                indicator.progress = animation.animatedValue as Float?
                indicator.invalidate(indicator.bounds)
            }
            else -> {
                // Every kind not matched above, including negative ones, goes here.
                CircularProgressBar.z(target as CircularProgressBar, animation)
            }
        }
    }
}
