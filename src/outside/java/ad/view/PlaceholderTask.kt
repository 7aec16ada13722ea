/*
 * Moves a placeholder view in or out of the ad container, with the action picked by which
 * constructor built the task. run passes the task to SafeExecutor.execute, onRun does the work,
 * and onError only logs the throwable for either type.
 */
package ad.view

import exec.SafeExecutor
import ext.ViewExt
import log.Logs
import placeholder.PlaceholderView
import tasks.ErrorRunnable
import ui.ViewUtils

/**
 * Helper class to run placeholder actions
 */
class PlaceholderTask : ErrorRunnable {
    val type: Int
    val placeholder: PlaceholderView
    val container: AdViewContainer

    /**
     * Passing the container first selects type 0, which removes the placeholder from the
     * container; the swapped parameter order selects type 1, which attaches it.
     */
    constructor(container: AdViewContainer, placeholder: PlaceholderView) {
        type = 0
        this.container = container
        this.placeholder = placeholder
    }

    constructor(placeholder: PlaceholderView, container: AdViewContainer) {
        type = 1
        this.placeholder = placeholder
        this.container = container
    }

    override fun onError(th: Throwable) {
        when (type) {
            0 -> {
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
                container.removeView(placeholder)
            }
            else -> {
                val c = placeholder
                val parent = container
                // Nothing happens if the placeholder is already in this container; otherwise it is
                // detached from any previous parent, added to fill the container and drawn on top.
                if (c.parent !== parent) {
                    ViewExt.detachFromParent(c)
                    parent.addView(c, ViewUtils.matchParentParams())
                    c.bringToFront()
                    val controller = c.controller
                    // The controller is told visible and then not visible, in that order, so it
                    // ends in the not-visible state.
                    controller.onVisibilityChanged(true)
                    controller.onVisibilityChanged(false)
                }
            }
        }
    }

    override fun run() {
        SafeExecutor.execute(this)
    }
}
