/*
 * Moves an ad container out to a separate activity and back, with the action chosen by type. Type
 * 1 records the container's parent, layout params and index, then starts ExpandActivity with the
 * container held in ExpandHolder. Type 0 puts the container back where it was and notifies
 * collapse listeners. Any other type empties the placeholder container and the container itself.
 * onError only logs, whatever the type.
 */
package ad.view

import android.view.ViewGroup
import com.moloco.sdk.internal.publisher.f0_2
import exec.SafeExecutor
import expand.ExpandHolder
import actions.ListenerCall
import io.bidmachine.rendering.ad.view.ExpandActivity
import java.lang.ref.WeakReference
import log.Logs
import tasks.ErrorRunnable
import ui.ListenerUtils
import app.util5.MainThread
import ui.ViewUtils

/**
 * Helper class to run ad view container View action
 */
class ViewActionTask(
    val container: AdViewContainer,
    val type: Int,
) : ErrorRunnable {

    override fun onError(th: Throwable) {
        when (type) {
            0 -> {
                Logs.logError(th)
            }
            1 -> {
                Logs.logError(th)
            }
            else -> {
                Logs.logError(th)
            }
        }
    }

    override fun onRun() {
        when (type) {
            0 -> {
                val c = container
                val viewRefHolder = c.viewRefHolder

                // The parent is held weakly; if it is gone or was never recorded the view is not
                // re-added, but the saved state is still cleared and listeners are still notified.
                val groupReference = viewRefHolder.parentRef as WeakReference<*>?
                if (groupReference != null) {
                    (groupReference.get() as ViewGroup?)?.let { group ->
                        val layoutParams = viewRefHolder.layoutParams as ViewGroup.LayoutParams?
                        try {
                            // The container is taken out of whatever parent it has now before
                            // going back to the saved index; with no saved layout params the
                            // group's defaults apply.
                            ViewUtils.removeFromParent(c)
                            if (layoutParams != null) {
                                group.addView(c, viewRefHolder.index, layoutParams)
                            } else {
                                group.addView(c, viewRefHolder.index)
                            }
                        } catch (e: Throwable) {
                            // re-attaching to the previous parent is best effort
                        }
                    }
                }
                (viewRefHolder.parentRef as WeakReference<*>?)?.clear()
                // Clearing the saved parent and params means a later collapse without a new expand
                // does not re-add the view.
                viewRefHolder.parentRef = null
                viewRefHolder.layoutParams = null

                val stateTracker = c.stateTracker
                Logs.log(stateTracker.logger, false, "onCollapsed")
                // Listeners hear of the collapse only after the view has been restored.
                ListenerUtils.notifyListeners(stateTracker.listeners, ListenerCall(6))
            }
            1 -> {
                val c = container
                val viewRefHolder = c.viewRefHolder

                // When the container has no ViewGroup parent nothing is saved, so a later collapse
                // leaves it where it ends up.
                val group = c.parent as? ViewGroup
                if (group != null) {
                    // Saves the current parent, layout params and position so the collapse step can
                    // put the view back where it was.
                    viewRefHolder.parentRef = WeakReference(group)
                    viewRefHolder.layoutParams = c.layoutParams
                    viewRefHolder.index = group.indexOfChild(c)
                }
                try {
                    // The container reaches the activity only through the weak reference in
                    // ExpandHolder.viewRef.
                    ExpandHolder.viewRef = WeakReference(c)
                    val context = c.context
                    context.startActivity(f0_2.a(c.context, ExpandActivity::class.java))
                } catch (e: Throwable) {
                    // If the launch throws, the container is told the expand failed and a type 0
                    // task is posted to the main thread to restore it and notify collapse
                    // listeners.
                    c.onExpandFailed()
                    MainThread.post(ViewActionTask(c, 0))
                }
            }
            else -> {
                val c = container
                // Placeholder views are removed before the container's own children.
                c.placeholderContainer.removeAllViews()
                c.removeAllViews()
            }
        }
    }

    override fun run() {
        SafeExecutor.execute(this)
    }
}
