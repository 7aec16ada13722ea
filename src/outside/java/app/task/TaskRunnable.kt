/*
 * Runs one posted task chosen by the integer type code, casting the untyped payload to the object
 * that code expects and acting on it. Each instance holds one payload and one code, and the
 * secondary constructors fix the code so the payload and code can't be mismatched. Several
 * branches keep a loop going by reusing the same instance: the progress timers repost it every 16
 * ms, and the auto-scroller reposts it on each animation frame. The view-group branch hands the
 * same instance to pre-draw listeners. A payload that doesn't match its code fails with
 * ClassCastException, and any code with no branch of its own falls to the target-collector branch
 * at the end.
 */
package app.task

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils

import androidx.room.x0_2
import androidx.viewpager.widget.ViewPager

import app.compat.ViewHelper

import app.bidding.ListenerBridge
import app.bidding.MraidAd
import app.bidding.MraidPresenter
import app.bidding.MraidView
import app.bidding.ViewPreDrawListener

import app.ads.webview.ViewState
import app.ads.webview.GamAdLoader

import app.view.ActionRunner
import app.view.AdLog
import app.view.ProgressOverlay
import app.view.ProgressTimer

import app.ads.ui.MainThreadHandler
import app.ads.ui.TimerOverlay

import app.util3.GamAd
import app.util5.ViewUtils

import app.cleanup.ViewCleaner
import app.errors.ApiErrors
import app.events.TimerBridge
import app.loader.LoaderListener
import app.menu.PanelMenu
import app.scroll.AutoScroller
import app.vast.VastRequest

import time.ActionModeFadeListener
import time.ActionModeHost
import time.ToolbarMenuOwner

import io.bidmachine.AdRequest
import io.bidmachine.TrackEventType
import io.bidmachine.o1_2
import io.bidmachine.p1_2
import io.sentry.r6_2
import io.sentry.t5_2

import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

// Runnable that performs one of several posted actions, selected by its type.
class TaskRunnable(val payload: Any?, val type: Int) : Runnable {

    /**
     * Only the ad becomes the payload, under code 14, whose branch reports it as loaded.
     */
    constructor(request: VastRequest, ad: com.appodeal.ads.adapters.iab.vast.unified.b_2) : this(ad, 14)

    /**
     * Holds the initializer through a WeakReference under code 19, so a pending post doesn't keep
     * it alive; the branch does nothing once it has been collected.
     */
    constructor(initializer: p1_2) : this(WeakReference(initializer), 19)

    override fun run() {
        when (type) {
            0 -> {
                // The request is finished before anything is delivered. Delivery is skipped when
                // there is no callback or the request was canceled, and any state other than
                // Success goes to onFail.
                val request = payload as Request
                Request.finish(request)
                if (request.callback != null && !request.isCanceled()) {
                    if (request.currentState == RequestState.Success) {
                        request.callback.onSuccess(request.requestResult)
                    } else {
                        request.callback.onFail(request.errorResult)
                    }
                }
            }

            2 -> {
                val loader = payload as app.core.TargetCollector
                try {
                    // Decodes from the URI's encoded path, so the uri must be a file-style URI. A
                    // failed decode gives null, and that null is still cached under the same uri
                    // and posted to the loader's handler.
                    val decodeFile = BitmapFactory.decodeFile(
                        Uri.parse(loader.uri).encodedPath,
                        app.core.TargetCollector.createOptions(loader, false)
                    )
                    app.core.ImageCache.cacheBitmap(loader.uri, decodeFile)
                    loader.handler.post(com.vungle.ads.internal.a_2(14, loader, decodeFile))
                } catch (e: RuntimeException) {
                    loader.onError(e)
                } catch (e: Error) {
                    // Errors are wrapped in an Exception carrying their toString, so the loader
                    // hears about them through the same onError path instead of the Error escaping
                    // run().
                    loader.onError(Exception(e.toString()))
                } catch (e: Exception) {
                    loader.onError(e)
                }
            }

            3 -> {
                val ad = (payload as androidx.work.m_2).d as MraidAd
                val presenter = ad.presenter
                val url = presenter.pendingUrl
                // The pending URL is loaded only while the presenter is not destroyed; a null or
                // empty URL makes this a no-op.
                if (!presenter.destroyed.get() && !TextUtils.isEmpty(url)) presenter.loadUrl(url)
            }

            // Pushes the initial state to the MRAID bridge and fires the ready event.
            4 -> {
                val presenter = payload as MraidPresenter
                presenter.bridge.setPlacementType(presenter.placementType)
                val orientation = presenter.orientation
                // An orientation of 0 leaves the bridge's orientation untouched.
                if (orientation != 0) presenter.bridge.setOrientation(orientation)
                val bridge = presenter.bridge
                bridge.setSupportedFeatures(bridge.config.features)
                presenter.bridge.setState(presenter.viewState)
                // The ready script runs after placement, features and state are pushed, and the
                // ready event fires last, so page code sees the full state when it is notified.
                presenter.bridge.evaluateJs(presenter.readyScript)
                presenter.bridge.evaluateJs("mraid.fireReadyEvent();")
            }

            // Pings the URL with a GET request and logs the response code.
            7 -> {
                var connection: HttpURLConnection? = null
                val str = payload as String?
                try {
                    AdLog.debug("Connection to URL: %s", str)
                    val url = URL(str)
                    // setFollowRedirects is static, so this changes redirect handling for every
                    // HttpURLConnection in the process, not just this one.
                    HttpURLConnection.setFollowRedirects(true)
                    connection = url.openConnection() as HttpURLConnection
                    connection.connectTimeout = 5000
                    connection.setRequestProperty("Connection", "close")
                    connection.requestMethod = "GET"
                    // Reading responseCode is what actually sends the request; the response body
                    // is never read.
                    AdLog.debug("Response code: %d, for URL: %s", connection.responseCode, str)
                } catch (e: Exception) {
                    // Any failure, including a null or malformed URL, is only logged and never
                    // rethrown.
                    AdLog.instance.log("Utils", "%s: %s: %s", 4, str, e.message, e.toString())
                } finally {
                    try {
                        // Disconnect runs even after a failure, and any exception it throws is
                        // swallowed.
                        connection?.disconnect()
                    } catch (_: Exception) {
                    }
                }
            }

            9 -> {
                val timer = payload as ProgressTimer
                val bridge = timer.listener as TimerBridge
                var elapsed = timer.elapsed
                val view = timer.view as MraidView
                if (view.isShown) {
                    // Elapsed advances only while the view is shown, so hidden time doesn't count.
                    // For example, elapsed 1500 and duration 5000 become 1516, reported as 30.32
                    // percent and 1 of 5 seconds. Near the end, 4990 is clamped to 5000, giving
                    // exactly 100 percent.
                    elapsed = Math.min(timer.duration, elapsed + 16)
                    timer.elapsed = elapsed
                    val duration = timer.duration
                    (bridge.delegate as MraidView).progressView?.updateProgress(
                        elapsed * 100.0f / duration,
                        (elapsed / 1000L).toInt(),
                        (duration / 1000L).toInt()
                    )
                }
                // Once elapsed reaches duration the loop stops reposting. Auto-close is scheduled
                // only if the presenter is alive, autoClose is set and closeDelay is positive.
                if (elapsed >= timer.duration) {
                    val mraidView = bridge.delegate as MraidView
                    mraidView.progressView?.onCompleted()
                    if (!mraidView.presenter.destroyed.get() && mraidView.autoClose) {
                        if (mraidView.closeDelay > 0.0f) mraidView.scheduleClose()
                    }
                } else {
                    // Reposts this same instance, so the timer keeps polling every 16 ms while
                    // unfinished, even while hidden.
                    view.postDelayed(this, 16L)
                }
            }

            10 -> {
                val runner = payload as ActionRunner
                runner.runAction()
                // pending is cleared only after runAction returns; if runAction throws, the flag
                // stays set.
                runner.pending = false
            }

            11 -> {
                val host = payload as ActionModeHost
                host.actionModePopup.showAtLocation(host.actionModeView, 55, 0, 0)
                // Any running fade is canceled before a new one starts, so two animators never
                // drive the same alpha.
                if (host.fadeAnimator != null) host.fadeAnimator!!.cancel()
                // The fade-in from 0 runs only when the sub-decor is installed and already laid
                // out. Otherwise the view is shown at full alpha at once.
                if (host.subDecorInstalled && host.subDecor != null && host.subDecor!!.isLaidOut) {
                    host.actionModeView.alpha = 0.0f
                    val animate = ViewHelper.animate(host.actionModeView)
                    animate.alpha(1.0f)
                    host.fadeAnimator = animate
                    animate.setListener(ActionModeFadeListener(this, 0))
                } else {
                    host.actionModeView.alpha = 1.0f
                    host.actionModeView.visibility = 0
                }
            }

            12 -> {
                val owner = payload as ToolbarMenuOwner
                val callback = owner.windowCallback
                val menu = owner.menu
                val panelMenu = menu as? PanelMenu
                // Item-change dispatch is paused while the menu is cleared and refilled. It is
                // resumed in finally, even if a window callback throws.
                panelMenu?.stopDispatchingItemsChanged()
                try {
                    menu!!.clear()
                    // If creating or preparing panel 0 returns false, the menu is cleared again so
                    // no partly built items remain.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    panelMenu?.startDispatchingItemsChanged()
                }
            }

            13 -> (payload as LoaderListener).onLoaderReleased()

            15 -> {
                val overlay = payload as TimerOverlay
                // The overlay is marked hidden at once. The 400 ms fade-out runs only when both
                // view and container exist, and hideListener handles the end of the fade.
                overlay.visible = false
                if (overlay.view != null && overlay.container != null) {
                    overlay.view!!.animate().alpha(0.0f).setDuration(400L)
                        .setListener(overlay.hideListener).withLayer()
                }
            }

            18 -> {
                val apiRequest = payload as AdRequest
                val apiResponse = io.bidmachine.o_2.a().d(apiRequest.adRequestParameters)
                // A null response counts as failure: the request-failed error is reported first,
                // and then the request is canceled.
                if (apiResponse != null) apiRequest.processApiRequestSuccess(apiResponse)
                else {
                    apiRequest.processApiRequestFail(ApiErrors.requestFailed, false)
                    apiRequest.cancel()
                }
            }

            19 -> {
                val initializer = (payload as WeakReference<*>).get() as p1_2?
                if (initializer != null) {
                    // The init-loading event is started before the follow-up task is dispatched,
                    // so the dispatched work runs after that event has begun.
                    initializer.c.eventStart(TrackEventType.InitLoading, null)
                    TaskDispatcher.dispatch(o1_2(initializer))
                }
            }

            // Codes 21 through 26 all do the same thing: invoke the payload.
            21 -> (payload as io.sentry.android.replay.capture.a_2).invoke()
            22 -> (payload as io.sentry.android.replay.capture.a_2).invoke()
            23 -> (payload as io.sentry.android.replay.capture.a_2).invoke()
            24 -> (payload as io.sentry.android.replay.capture.a_2).invoke()
            25 -> (payload as io.sentry.android.replay.capture.a_2).invoke()
            26 -> (payload as io.sentry.android.replay.capture.a_2).invoke()
            27 -> {
                val logger = payload as io.sentry.logger.b_2
                // a() runs at least once and repeats while c still holds 100 or more entries. The
                // remainder is handled inside use, which closes the resource from g.d() even if b
                // throws.
                do {
                    logger.a()
                } while (logger.c.size >= 100)

                io.sentry.logger.b_2.g.d().use {
                    if (!logger.c.isEmpty()) logger.b(false)
                }
            }

            // One step of the auto-scroll animation; reposts itself while scrolling continues.
            28 -> {
                val autoScroller = payload as AutoScroller
                val target = autoScroller.target
                val scroller = autoScroller.scroller
                if (autoScroller.animating) {
                    // The first step after a restart resets the scroller clock. Start and last
                    // time become now, and a stopTime of -1 means no stop has been requested.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.lastTime = now
                        scroller.stopValue = 0.5f
                    }
                    // Scrolling continues while no stop has been requested, or the ramp-down
                    // window after stopTime hasn't passed, and shouldAnimate agrees. Otherwise
                    // animating is cleared and nothing is reposted.
                    if ((scroller.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.rampDownDuration) && autoScroller.shouldAnimate()) {
                        // The synthetic MotionEvent is sent to the target only once per
                        // needsCancel request, then recycled.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false
                            val now = SystemClock.uptimeMillis()
                            val obtain = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0)
                            target.onTouchEvent(obtain)
                            obtain.recycle()
                        }
                        // A lastTime of 0 means the scroller clock was never set, so no elapsed
                        // time can be measured.
                        if (scroller.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.getValueAt(currentAnimationTimeMillis)
                        val elapsed = currentAnimationTimeMillis - scroller.lastTime
                        scroller.lastTime = currentAnimationTimeMillis
                        // 4v−4v² peaks at 1 when v is 0.5 and falls to 0 at v of 0 or 1. For
                        // example, 16 ms at v 0.5 with velocity 2.0 scrolls 32 px, and at v 0.25
                        // it scrolls 24 px. toInt truncates toward zero.
                        val delta =
                            (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.velocity).toInt()
                        autoScroller.listView.scrollListBy(delta)
                        ViewHelper.animatorMap
                        // Reposts for the next animation frame while the scroll continues.
                        target.postOnAnimation(this)
                    } else {
                        autoScroller.animating = false
                    }
                }
            }

            1 -> {
                val pager = payload as ViewPager
                pager.setScrollState(0)
                pager.populate()
            }
            5 -> {
                val group = payload as GamAd
                for (view in group.views as Array<View>) {
                    // Each view that already has a non-zero height or width decrements
                    // pendingCount. When the count hits exactly 0, onReady runs and is cleared so
                    // it can't fire again. Views not yet sized get a pre-draw listener that is
                    // given this runnable.
                    if (view.height > 0 || view.width > 0) {
                        if (--group.pendingCount == 0) {
                            val callback = group.onReady as x0_2?
                            if (callback != null) {
                                callback.run()
                                group.onReady = null
                            }
                        }
                    } else
                        view.viewTreeObserver.addOnPreDrawListener(ViewPreDrawListener(view, 0, this))
                }
            }

            6 -> {
                val loader = payload as GamAdLoader
                val adView = loader.adView
                val viewState = adView.mraidViewState
                // A resized ad has its web view re-added to the ad view and returns to DEFAULT. An
                // expanded ad is torn down below. Any other state goes HIDDEN only if the ad view
                // allows it, and then the listener is told.
                if (viewState == ViewState.RESIZED) {
                    ViewUtils.addView(
                        adView,
                        adView.webViewContainer.webView,
                        null
                    )
                    adView.setViewState(ViewState.DEFAULT)
                } else if (viewState == ViewState.EXPANDED) {
                    val viewGroup = loader.expandContainer
                    if (viewGroup != null) {
                        viewGroup.removeAllViews()
                        MainThreadHandler.removeFromParent(viewGroup)
                    }
                    // expandContainer is cleared even when it was already null.
                    loader.expandContainer = null
                    val activity = loader.findActivity()
                    if (activity != null) {
                        val num =
                            loader.savedOrientation
                        // The saved orientation is restored only when an activity is found. It is
                        // cleared after use, so it is applied at most once and stays saved if no
                        // activity exists.
                        if (num != null) {
                            activity.setRequestedOrientation(num as Int)
                            loader.savedOrientation = null
                        }
                    }
                    adView.closeExpanded()
                } else if (adView.canHide()) {
                    adView.setViewState(ViewState.HIDDEN)
                    val listener = loader.listener
                    if (listener != null) listener.onReady(loader)
                }
            }

            8 -> {
                // Same hide sequence as code 15, but for the progress overlay.
                val overlay = payload as ProgressOverlay
                overlay.visible = false
                if (overlay.view != null && overlay.container != null) {
                    overlay.view!!.animate().alpha(0.0f).setDuration(400L)
                        .setListener(overlay.hideListener).withLayer()
                }
            }

            14 -> (payload as com.appodeal.ads.adapters.iab.vast.unified.b_2).a.onAdLoaded()
            16 -> {
                val timer = payload as ProgressTimer
                val bridge: ListenerBridge = timer.listener as ListenerBridge
                var elapsed = timer.elapsed
                val view = timer.view as GamAdLoader
                if (view.isShown) {
                    // Same 16 ms tick as code 9, but driving the loader's progress view. Liveness
                    // is checked on the ad view's destroyed flag instead of a presenter.
                    elapsed = Math.min(timer.duration, elapsed + 16)
                    timer.elapsed = elapsed
                    val duration = timer.duration
                    (bridge.delegate as GamAdLoader).progressView?.updateProgress(
                        elapsed * 100.0f / duration,
                        (elapsed / 1000L).toInt(),
                        (duration / 1000L).toInt()
                    )
                }
                if (elapsed >= timer.duration) {
                    val loader = bridge.delegate as GamAdLoader
                    loader.progressView?.onCompleted()
                    if (!loader.adView.destroyed.get() && loader.autoClose) {
                        if (loader.closeDelay > 0.0f) loader.scheduleClose()
                    }
                } else {
                    view.postDelayed(this, 16L)
                }
            }

            17 -> ViewCleaner.cleanUp(payload as ViewCleaner)
            20 -> {
                val options = payload as r6_2
                val cacheDirPath = options.cacheDirPath
                // Without a cache dir, or with session tracking off, nothing is moved; each case
                // only logs, at INFO and DEBUG respectively.
                if (cacheDirPath == null) {
                    options.logger
                        .g(
                            t5_2.INFO,
                            "Cache dir is not set, not moving the previous session."
                        )
                } else if (!options.isEnableAutoSessionTracking) {
                    options.logger.g(
                        t5_2.DEBUG,
                        "Session tracking is disabled, bailing from previous session mover."
                    )
                } else {
                    val envelopeDiskCache = options.envelopeDiskCache
                    // Only a disk cache of the c_2 type gets the current and previous session file
                    // paths. The countDown on its g follows that call on this path only.
                    if (envelopeDiskCache is io.sentry.cache.c_2) {
                        io.sentry.cache.c_2.k
                        val file = File(cacheDirPath, "session.json")
                        val file2 = File(cacheDirPath, "previous_session.json")
                        val diskCache = envelopeDiskCache as io.sentry.cache.c_2
                        diskCache.g(file, file2)
                        diskCache.g.countDown()
                    }
                }
            }

            else -> {
                // Every code without a branch of its own lands here, so its payload must be a
                // tracking collector.
                val collector = payload as app.tracking.TargetCollector
                collector.collect(collector.targets)
            }
        }
    }
}
