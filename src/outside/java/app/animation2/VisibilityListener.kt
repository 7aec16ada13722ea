/*
 * Reacts to animation events in one of two roles fixed by the constructor: kind 0 reports the
 * owner's start once and its end once per run, and kind 1 shows a holder's view in a() and sets
 * its final visibility on end unless a cancel came first.
 */
package app.animation2

import android.view.View
import app.media2.AnimatedViewHolder
import kotlin.jvm.internal.a0_2

// kind 0 forwards the animator set's start and end events; kind 1 applies the final visibility to a view
class VisibilityListener : a0_2 {

    val kind: Int
    val target: Any

    /**
     * Kind 0: start was already reported this run; kind 1: a cancel happened, so the end step
     * skips the visibility change.
     */
    var done = false
    /**
     * Kind 0 reuses this as a count of ended animators; kind 1 keeps the visibility to apply at
     * the end.
     */
    var visibility = 0

    constructor(owner: AdNetworkFactory) {
        kind = 0
        target = owner
    }

    constructor(holder: AnimatedViewHolder, visibility: Int) {
        kind = 1
        target = holder
        this.visibility = visibility
    }

    override fun a() {
        when (kind) {
            0 -> {
                val owner = target as AdNetworkFactory
                if (!done) {
                    done = true
                    owner.listener?.onAnimationStart()
                }
            }
            else -> {
                val holder = target as AnimatedViewHolder
                holder.view.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationCancel() {
        when (kind) {
            0 -> Unit
            else -> {
                done = true
            }
        }
    }

    override fun onAnimationEnd() {
        if (kind == 0) {
            val owner = target as AdNetworkFactory
            // With 3 animators, only the third end reports onAnimationEnd; the counter, start flag
            // and isStarted are then reset so the next run starts fresh.
            if (++visibility == owner.animators.size) {
                owner.listener?.onAnimationEnd()
                visibility = 0
                done = false
                owner.isStarted = false
            }
        } else {
            val holder = target as AnimatedViewHolder
            if (!done) {
                holder.view.visibility = visibility
            }
        }
    }
}
