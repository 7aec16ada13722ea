/*
 * Routes ViewTreeObserver pre-draw callbacks to one of four behaviours chosen by kind, with the
 * target holding the state for that behaviour. Every branch returns true, so the pending draw
 * always goes ahead. Kind 0 guards against repeat work with a plain boolean, and kind 1 and the
 * default use AtomicBoolean flags.
 */
package app.view

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ads.logging.ViewMessage
import ads.sdk.CoroutineBuilders
import ads.sdk.CoroutineDispatchers
import ads.sdk.internal.MainDispatcherHolder
import ads.sdk.internal.RootBuilder
import ads.tracking.ViewTracker
import app.download.MraidController
import app.ui.ViewUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

// One listener class for several pre-draw callbacks, selected by [kind].
class DispatchingPreDrawListener(val target: Any, val kind: Int) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        when (this.kind) {
            0 -> {
                // A pre-draw can fire on every frame. The flag lets only the first call post
                // delayedTask with a 100 ms delay, and later calls return at once while the flag
                // stays true.
                val powerUtils = this.target as PowerUtils
                if (powerUtils.preDrawScheduled) {
                    return true
                }
                powerUtils.preDrawScheduled = true
                TargetTv.handler.postDelayed(powerUtils.delayedTask, 100L)
                return true
            }

            1 -> {
                val loader = this.target as a0_2
                // compareAndSet lets only one pre-draw pass do this work. If the weak view
                // reference is empty or cleared, loader.b() is called and the trackers are not
                // started.
                if (!(loader.h as AtomicBoolean).compareAndSet(false, true)) {
                    return true
                }
                val view = (loader.j as WeakReference<*>?)?.get() as View?
                if (view == null) {
                    loader.b()
                    return true
                }
                val it = (loader.i as CopyOnWriteArrayList<*>).iterator()
                while (it.hasNext()) {
                    val tracker = it.next() as ViewTracker
                    // Each tracker starts at most once: the CAS skips trackers that are already
                    // started. Under the tracker's lock, the view is logged and held weakly,
                    // counter is reset to 0, and a coroutine is launched on the immediate main
                    // dispatcher.
                    if (!tracker.started.compareAndSet(false, true)) {
                        continue
                    } else {
                        synchronized(tracker.lock) {
                            tracker.logger.log(null, ViewMessage(view, 2))
                            tracker.viewRef = WeakReference(view)
                            tracker.counter.set(0)
                            val scope = tracker.scope
                            CoroutineBuilders.checkContext(scope.context)
                            val contextType = CoroutineDispatchers.defaultContext
                            CoroutineBuilders.launch(
                                scope,
                                MainDispatcherHolder.dispatcher.immediate,
                                null,
                                com.moloco.sdk.internal.services.analytics.a_2(0L, tracker, null, 5),
                                2
                            )
                        }
                    }
                }
                return true
            }

            // Calls h(0) on the layout on every pre-draw, with no guard.
            2 -> {
                (this.target as CoordinatorLayout).h(0)
                return true
            }

            else -> {
                val controller = this.target as MraidController
                val scope = controller.downloads as RootBuilder
                val view = (controller.job as WeakReference<*>?)?.get() as View?
                if (view != null) {
                    // Removes the listener held by the controller from the view, provided the view
                    // is still reachable.
                    ViewUtils.removeOnPreDrawListener(view, controller.dispatchers as DispatchingPreDrawListener)
                }
                // Launches when the logger flag is false, or when the appContext flag is still
                // false, in which case it is set now. For example, logger true with appContext
                // already true skips the launch, so a repeat pass does nothing.
                if (!(controller.logger as AtomicBoolean).get() || (controller.appContext as AtomicBoolean).compareAndSet(
                        false,
                        true
                    )
                ) {
                    CoroutineBuilders.checkContext(scope.context)
                    val contextType = CoroutineDispatchers.defaultContext
                    CoroutineBuilders.launch(
                        scope,
                        MainDispatcherHolder.dispatcher.immediate,
                        null,
                        p0_2(controller, null, 24),
                        2
                    )
                }
                return true
            }
        }
    }
}
