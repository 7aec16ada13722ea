/*
 * Holds a snapshot of a view's alpha and X/Y translation and compares snapshots by value rather
 * than by identity.
 */
package app.animation

import android.view.View

class AnimationValues(
    val alpha: Float,
    val translationX: Float,
    val translationY: Float,
) {
    /**
     * Reads the three values once, so later changes to the view do not alter this snapshot.
     */
    constructor(view: View) : this(view.alpha, view.translationX, view.translationY)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimationValues) return false

        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based Float.hashCode used below.
        if (alpha.compareTo(other.alpha) != 0) return false
        if (translationX.compareTo(other.translationX) != 0) return false
        if (translationY.compareTo(other.translationY) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = alpha.hashCode()
        result = 31 * result + translationX.hashCode()
        result = 31 * result + translationY.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdAnimationValues(alpha=$alpha, translationX=$translationX, translationY=$translationY)"
    }
}
