/*
 * One OnAttachStateChangeListener class serves several kinds of target, and kind picks what
 * happens on attach and on detach. Some kinds are paired: an animator pauses on detach and resumes
 * on attach, or a visibility flag follows the attach state. Others are one-shot: they unregister
 * this listener the first time they run, so they never fire again for that view. Kinds 4, 6 and
 * any others not matched on attach do nothing until detach.
 */
package com.appodeal.ads.adapters.admobnative.view

import app.view.ActionRunner
import android.view.View
import cleanup.ViewCleaner
import com.appodeal.ads.utils.AttachedViewReceiver
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import layout.LayoutListenerHolder
import layout.LayoutObserverHolder
import visibility.VisibilityHolder

// kind selects which kind of target reacts to the view being attached or detached
class MultiAttachStateListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val frame = target as ShimmerFrameLayout
                // Resumes only a paused animator, so attaching never starts one that was never
                // run.
                if (frame.valueAnimator.isPaused) {
                    frame.valueAnimator.resume()
                }
            }
            // For kind 1, attach does nothing; only detach reaches the AttachedViewReceiver.
            1 -> handleViewA(view)
            2 -> {
                val holder = target as VisibilityHolder<Any?>
                holder.update(true)
            }
            3 -> {
                val runner = target as ActionRunner
                runner.run()
            }
            5 -> {
                // The draw listener is added only once the view is attached. Removing this
                // listener right away means a later reattach does not add the draw listener a
                // second time.
                view.viewTreeObserver.addOnDrawListener(target as FirstDrawDoneListener)
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }

    private fun handleViewA(view: View) {}

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val frame = target as ShimmerFrameLayout
                if (frame.valueAnimator.isRunning) {
                    frame.valueAnimator.pause()
                }
            }
            1 -> (target as AttachedViewReceiver).onViewDetached()
            2 -> {
                val holder = target as VisibilityHolder<Any?>
                holder.update(false)
            }
            3 -> {
                // Kind 3 runs the same action on detach as on attach.
                val runner = target as ActionRunner
                runner.run()
            }
            4 -> {
                // Unregisters before releasing, so the cleaner runs at most once for this view.
                view.removeOnAttachStateChangeListener(this)
                val cleaner = target as ViewCleaner
                ViewCleaner.release(cleaner)
            }
            // Covers a view detached before it was ever attached, so the draw listener is never
            // added.
            5 -> view.removeOnAttachStateChangeListener(this)
            6 -> handleViewC(view)
            else -> handleViewD(view)
        }
    }

    /**
     * A ViewTreeObserver that is no longer alive throws IllegalStateException when used. The
     * view's current observer replaces it before the global layout listener is removed. With a
     * null observer, removal is skipped, but this listener still unregisters itself.
     */
    private fun handleViewC(view: View) {
        val holder = target as LayoutListenerHolder
        if (holder.viewTreeObserver != null) {
            if (!holder.viewTreeObserver.isAlive) {
                holder.viewTreeObserver = view.viewTreeObserver
            }
            holder.viewTreeObserver.removeGlobalOnLayoutListener(holder.globalLayoutListener)
        }
        view.removeOnAttachStateChangeListener(this)
    }

    /**
     * Same steps as handleViewC, but for a LayoutObserverHolder target.
     */
    private fun handleViewD(view: View) {
        val holder = target as LayoutObserverHolder
        if (holder.viewTreeObserver != null) {
            if (!holder.viewTreeObserver.isAlive) {
                holder.viewTreeObserver = view.viewTreeObserver
            }
            holder.viewTreeObserver.removeGlobalOnLayoutListener(holder.globalLayoutListener)
        }
        view.removeOnAttachStateChangeListener(this)
    }
}
