/*
 * Routes callbacks from many separate subsystems through one class: MRAID ad views, bid auctions
 * and a response cache, placeholder ads, video rendering and loading, menus, install-referrer
 * setup, breadcrumb filtering, media track naming, period merging, SVG rendering and
 * view-structure filling. Each constructor fixes kind and, for most overloads, the target. Each
 * method that works on the target casts it to the one type it needs, so the caller must build the
 * instance around the matching target or the cast fails at run time. kind itself is read only by
 * the kind-only constructor, onProgressChanged and toString. The companion parse reads an SVG
 * stream into a document held under kind 18, and wrap puts a ViewStructure under kind 26 for the
 * setters near the end.
 */
package app.ads.webview

import android.content.res.Resources
import android.graphics.Picture
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStructure
import android.webkit.WebView

import adcore.AdError
import adcore.LoadMode
import apierror.ApiError
import bid.EventCallback
import callbacks.DelegateListener
import checks.Checks
import collect.Lists
import control.ControlListener
import creative.CreativeListener
import debug.DebugLog
import delegate.ActivityDelegate
import delegate.PanelState
import delegate.ToolbarActionHost
import events.BrokenCreativeEvent
import events.CursorUtil
import flags.FlagSet
import iablog.IabLog

import com.android.installreferrer.api.InstallReferrerStateListener
import com.applovin.impl.n9_2
import com.ralrero.iab.vast.activity.e_2
import com.google.android.exoplayer2.R
import com.verve.ng.sdk.utils.svgparser.SVGParseException

import io.bidmachine.AdResponse
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.e2_2
import io.bidmachine.iab.vast.activity.f_2
import io.bidmachine.media3.common.b_2
import io.bidmachine.media3.exoplayer.drm.DrmSession.DrmSessionException
import io.bidmachine.o_2
import io.bidmachine.p_2
import io.bidmachine.protobuf.AdCachePlacementControl
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import io.sentry.e6_2
import io.sentry.g_2
import io.sentry.k4_2
import io.sentry.m0_2

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream

import kotlin.text.MatchResult
import kotlin.text.n_2

import logging.SdkLog
import mediacore.MediaConstants
import mediacore.MimeTypeUtil
import mediacore.TrackGroup
import mediasource.PeriodId
import mediasource.SourcePeriod
import mediautil.MediaUtil
import mediaview.MediaView
import menu.MenuCallback
import menu.MenuModel
import merge.MergedPeriod
import nativead.NativeMediaDataImpl
import network.NetworkCallback
import network.NetworkError
import placeholder.PlaceholderController
import placeholder.PlaceholderTask
import playback.PlaybackState
import referrer.ReferrerTask
import results.ResultCallback
import session.SessionConfig
import source.Period
import source.PeriodCallback
import source.TrackGroupArray
import state.StateGroupController
import svg.SvgDocument
import svgparse.Rule
import svgparse.StateHolder
import svgparse.SvgRoot
import app.util5.MainThread
import ui.Disposer
import ui.UiThread
import ui.ViewTask
import upstream.Allocator
import upstream.PeriodFactory
import vastcore.VastError
import vastlog.VastLog
import video.FrameCallback
import video.VideoRenderer
import videoload.VideoTask
import videoload.VideoTaskListener
import viewutil.Views
import widget.CloseableContainer

// Shared implementation of several callbacks: `kind` selects the behaviour, `target` holds the wrapped object.
class TaggedDelegate : AdLoader2, DelegateListener, MenuCallback, NetworkCallback, PeriodCallback, e2_2, InstallReferrerStateListener, e6_2, FrameCallback, VideoTaskListener, CreativeListener, ControlListener {
    /**
     * Set once in a constructor and never changed afterwards. onProgressChanged takes its first
     * branch only when kind is 17, and toString prints rules only when kind is 19.
     */
    val kind: Int
    /**
     * Mutable so that addRule, addRules and parse can replace it after construction. Its runtime
     * type must match whatever each method casts it to. It stays null after the (kind, flag)
     * constructor until it is assigned.
     */
    var target: Any? = null

    /**
     * The flag argument is ignored and target is left null. parse relies on this before it assigns
     * the parsed document.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Gives each kind its own starting target. Kind 6 gets an empty CopyOnWriteArrayList. Kind 19
     * starts with no list, so addRule creates it on first use. Kind 23 gets an empty FlagSet for
     * setFlag. Any other kind gets a DefaultTarget.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = CopyOnWriteArrayList<Any?>()
            19 -> target = null
            23 -> target = FlagSet(0)
            else -> target = DefaultTarget()
        }
    }

    constructor(stateGroupController: StateGroupController) {
        kind = 9
        target = stateGroupController
    }

    /**
     * A Resources target is what getRoleName, getLanguageName, getTrackName and joinList use to
     * look up every string they build.
     */
    constructor(resources: Resources) {
        kind = 2
        target = resources
    }

    /**
     * The replay argument is not stored; only the callback is kept. r passes each breadcrumb to
     * this callback before tagging HTTP ones, and a null callback skips that step.
     */
    constructor(replay: io.sentry.android.replay.d_2, callback: e6_2?) {
        kind = 13
        target = callback
    }

    /**
     * The ResultCallback target receives null from onError and the converted task list from
     * onSuccess.
     */
    constructor(callback: ResultCallback) {
        kind = 7
        target = callback
    }

    /**
     * Kind 22 keeps the match object so that the match property can hand it back typed as
     * MatchResult.
     */
    constructor(match: n_2) {
        kind = 22
        target = match
    }

    /**
     * Casts target back to n_2, so it works only on instances built with the n_2 constructor.
     */
    val match: MatchResult
        get() = target as n_2

    /**
     * Logs, then posts PlaceholderTask(controller, 1) to the main thread. The controller's
     * handling therefore runs later on that thread, not inside this call.
     */
    override fun notifyPlaceholderClosed() {
        val controller = target as PlaceholderController
        SdkLog.log(controller.logTag, false, "notifyPlaceholderClosed")
        MainThread.post(PlaceholderTask(controller, 1))
    }

    override fun onPaused() {}

    override fun onResumed() {}

    /**
     * Takes the same path as notifyPlaceholderClosed: it logs and posts
     * PlaceholderTask(controller, 1) to the main thread.
     */
    override fun notifyPlaceholderDismissed() {
        val controller = target as PlaceholderController
        SdkLog.log(controller.logTag, false, "notifyPlaceholderClosed")
        MainThread.post(PlaceholderTask(controller, 1))
    }

    /**
     * Hands a ViewTask with argument 1 to UiThread.run. The two dispose calls run directly in this
     * method, after that call returns, not inside the task.
     */
    override fun releasePlaceholder() {
        val view = (target as PlaceholderController).view
        UiThread.run(ViewTask(view, 1))
        Disposer.dispose(view.primaryView)
        Disposer.dispose(view.secondaryView)
    }

    override fun refreshPlaceholder() {
        val view = (target as PlaceholderController).view
        view.refresh()
    }

    override fun onStarted() {}
    override fun onStopped() {}

    /**
     * Requires a non-null output surface before doing anything else. If the dispatcher has a
     * handler, posts an n9_2 task carrying the dispatcher, the surface and the current
     * elapsedRealtime in milliseconds. firstFrameRendered is set whether or not a handler existed.
     */
    override fun onFirstFrameRendered() {
        val renderer = target as VideoRenderer
        Checks.checkNotNull(renderer.outputSurface)
        val dispatcher = renderer.eventDispatcher
        val surface = renderer.outputSurface
        val handler = dispatcher.handler
        if (handler != null) {
            val timeMs = SystemClock.elapsedRealtime()
            handler.post(n9_2(dispatcher, surface, timeMs, 8))
        }
        renderer.firstFrameRendered = true
    }

    /**
     * Passes the loader, not the bridge, to the listener along with the message. Does nothing when
     * no listener is set.
     */
    override fun onMessage(bridge: MraidBridge, message: String) {
        val loader = target as GamAdLoader
        val listener = loader.listener
        listener?.onMessage(loader, message)
    }

    /**
     * Shows the loading indicator and then forwards the URL, but only when a listener exists. The
     * loader is passed both as the source and as the last argument.
     */
    override fun onUrlRequested(bridge: MraidBridge, url: String) {
        val loader = target as GamAdLoader
        if (loader.listener != null) {
            loader.setLoadingVisible(true)
            loader.listener.onUrlRequested(loader, url, loader)
        }
    }

    /**
     * Handles a failed API call. It first clears the network auction result and the auction
     * itself, then reports the error to the in-flight request's ad request if there is one. finish
     * is called last on both paths.
     */
    override fun l(error: ApiError) {
        val callback = target as EventCallback
        val manager = callback.networkAdUnitManager as NetworkAdUnitManager
        manager.notifyNetworkAuctionResult(null)
        manager.notifyNetworkClearAuction()
        val request = callback.currentRequest()
        if (request != null) {
            val apiRequest = request as io.bidmachine.e_2
            val adRequest = apiRequest.c
            adRequest.processApiRequestLoadedFail(apiRequest.b, error)
        }
        callback.finish()
    }

    /**
     * Every network error becomes a null result rather than an exception, so the callback must
     * accept null.
     */
    override fun onError(networkError: NetworkError) {
        val callback = target as ResultCallback
        callback.invoke(null)
    }

    /**
     * A null permission, response or task list also yields null. Otherwise the tasks pass through
     * Lists.toArrayList before the callback receives them.
     */
    override fun onSuccess(result: Any?) {
        val permission = result as RenderingTaskPermission?
        val eventTasksList = permission?.response?.eventTasksList
        val list = if (eventTasksList != null) Lists.toArrayList(eventTasksList) else null
        (target as ResultCallback).invoke(list)
    }

    /**
     * Ignored once the loader is released. wasVisible latches true on the first visible report and
     * is not reset here. Every change on an unreleased loader is passed on to onVisibilityChanged.
     */
    override fun onVisibilityChanged(bridge: MraidBridge, visible: Boolean) {
        val loader = target as GamAdLoader
        if (loader.released) {
            return
        }
        if (visible && !loader.wasVisible) {
            loader.wasVisible = true
        }
        loader.onVisibilityChanged(visible)
    }

    /**
     * Only the root menu is reported, and only when the action bar is enabled, a window callback
     * exists and the delegate is not destroyed. It goes out as onMenuOpened with feature id 108.
     * Submenus are not reported here. The method always returns true.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val activityDelegate = target as ActivityDelegate
        if (menu === menu.rootMenu && activityDelegate.actionBarEnabled) {
            val callback = activityDelegate.window.callback
            if (callback != null && !activityDelegate.destroyed) {
                callback.onMenuOpened(108, menu)
            }
        }
        return true
    }

    /**
     * Finds the panel whose menu is the root menu when a submenu closes, or the closing menu
     * itself otherwise. Menus are compared by reference and null entries are skipped. With no
     * panels list, size is 0 and nothing is closed.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        val activityDelegate = target as ActivityDelegate
        val rootMenu = menu.rootMenu
        val isSubMenu = rootMenu !== menu
        val closedMenu = if (isSubMenu) rootMenu else menu
        val panels = activityDelegate.panels
        val size = panels?.size ?: 0
        var panel: PanelState? = null
        for (index in 0 until size) {
            val candidate = panels!![index]
            if (candidate == null || candidate.menu !== closedMenu) {
                continue
            }
            panel = candidate
            break
        }
        // A closing submenu reports onPanelClosed with the root menu and closes the panel with
        // true. A closing root menu closes the panel with the caller's allMenusAreClosing flag.
        if (panel != null) {
            if (isSubMenu) {
                val featureId = panel.featureId
                activityDelegate.callOnPanelClosed(featureId, panel, rootMenu)
                activityDelegate.closePanel(panel, true)
            } else {
                activityDelegate.closePanel(panel, allMenusAreClosing)
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {}

    /**
     * Runs the referrer work on a new thread so this setup callback returns at once. The response
     * code and this instance are handed to the task.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        Thread(ReferrerTask(responseCode, 8, this)).start()
    }

    /**
     * On a failed video fetch the media view goes to state 1 and its loading flag is cleared.
     * nativeMediaData is left unchanged.
     */
    override fun onTaskFailed(task: VideoTask) {
        DebugLog.log("MediaView video is not loaded")
        val mediaView = target as MediaView
        mediaView.setState(1)
        mediaView.loading = false
    }

    /**
     * Handles an auction response in three phases. It marks the response Busy when a listener is
     * still waiting and Idle otherwise. It then offers the response to the shared response list.
     * Finally it releases an Idle response, or hands a Busy one to the current request.
     */
    override fun q(response: AdResponse) {
        val callback = target as EventCallback
        val canceled = callback.canceled as AtomicBoolean
        // idle stays true when the callback is canceled, is destroyed, or its weakly held listener
        // is gone. For example, a callback that is not canceled, not destroyed and still has its
        // listener gives Busy.
        var idle: Boolean = true
        if (!canceled.get() && !(callback.destroyed as AtomicBoolean).get()) {
            val listenerRef = callback.listenerRef as WeakReference<*>
            if (listenerRef.get() != null) {
                idle = false
            } else {
                idle = true
            }
        }
        val status: p_2
        if (idle) {
            status = p_2.Idle
        } else {
            status = p_2.Busy
        }
        response.setStatus(status)
        val manager = o_2.a()
        // The labelled block lets the cache step skip insertion with return@l1 and still go on to
        // the status handling below.
        run l1@ {
            // A response that cannot be cached skips the whole cache step and goes straight to the
            // idle check.
            if (response.canCache()) {
                DebugLog.logLazy("AdResponseManager", io.bidmachine.a_2(18, response))
                // Counting, choosing an entry to evict and inserting all happen while holding the
                // lock on manager.a. No other thread that locks manager.a can change the list
                // between these steps.
                synchronized(manager.a) {
                    val adRequestParameters = response.adRequestParameters
                    var busyResponse: AdResponse? = null
                    var busyCount = 0
                    var matchedCount = 0
                    var bestIdle: AdResponse? = null
                    // Looks only at cached responses whose request parameters match. It counts
                    // them and keeps the lowest-priced Idle one; on equal price the earlier entry
                    // is kept. It also counts Busy entries and remembers the first one.
                    for (cached in manager.b as ArrayList<AdResponse>) {
                        if (!adRequestParameters.isParametersMatched(cached.adRequestParameters)) {
                            continue
                        }
                        matchedCount++
                        if (cached.status == p_2.Idle) {
                            if (bestIdle != null && !(bestIdle.price > cached.price)) {
                                continue
                            }
                            bestIdle = cached
                            continue
                        }
                        if (cached.status == p_2.Busy) {
                            busyCount++
                            if (busyResponse == null) {
                                busyResponse = cached
                            }
                        }
                    }
                    var candidate: AdResponse?
                    if (response.status == p_2.Busy && busyResponse != null) {
                        val name = adRequestParameters.adsType.getName()
                        val adCachePlacementControl = o_2.d.get(name) as AdCachePlacementControl?
                        var maxRetainCount: Int
                        if (adCachePlacementControl != null) {
                            maxRetainCount = adCachePlacementControl.maxRetainCount
                        } else {
                            maxRetainCount = 0
                        }
                        if (busyCount >= (if (maxRetainCount <= 0) 2 else maxRetainCount)) {
                            busyResponse.setStatus(p_2.Idle)
                            // Picks the cheaper of the lowest-priced Idle entry and the entry just
                            // turned Idle, preferring the Idle entry on equal price. For example,
                            // prices 1.0 and 2.0 pick the 1.0 entry.
                            candidate = if (bestIdle != null && !(bestIdle.price > busyResponse.price)) {
                                bestIdle
                            } else {
                                busyResponse
                            }
                        } else {
                            candidate = bestIdle
                        }
                    } else {
                        candidate = bestIdle
                    }
                    val name2 = adRequestParameters.adsType.getName()
                    val adCachePlacementControl2 = o_2.d.get(name2) as AdCachePlacementControl?
                    var maxCacheSize = 0
                    if (adCachePlacementControl2 != null) {
                        maxCacheSize = adCachePlacementControl2.maxCacheSize
                    }
                    // Eviction happens only when there is a candidate and the match count reaches
                    // maxCacheSize (8 when there is no control or the value is not positive). A
                    // new response priced below the candidate is then not added. Otherwise the
                    // candidate is told it expired and removed first. Example: 8 matches and a
                    // candidate at 1.5; a new price of 1.2 is not added, while 1.5 replaces the
                    // candidate.
                    if (matchedCount >= (if (maxCacheSize <= 0) 8 else maxCacheSize) && candidate != null) {
                        if (!(response.price >= candidate.price)) {
                            return@l1
                        }
                        candidate.notifyExpired(true)
                        manager.b.remove(candidate)
                    }
                    // Reached when below the limit, when there is no candidate, or after an
                    // eviction, so the list can grow past the limit when no candidate exists.
                    manager.b.add(response)
                }
            }
        }
        // An Idle response is released here and goes no further. Only a Busy response reaches the
        // network manager and the request.
        if (idle) {
            response.release()
            return
        }
        ((target as EventCallback).networkAdUnitManager as NetworkAdUnitManager).notifyNetworkAuctionResult(response.winnerNetworkAdUnit)
        // The winning network ad unit is reported before the request is processed. With no current
        // request, the response is set back to Idle instead. finish runs in both cases.
        val callback2 = target as EventCallback
        val request = callback2.currentRequest()
        if (request != null) {
            val apiRequest = request as io.bidmachine.e_2
            val adRequest = apiRequest.c
            adRequest.setAuctionUrl(apiRequest.a)
            adRequest.processApiRequestSuccess(response)
        } else {
            response.setStatus(p_2.Idle)
        }
        callback2.finish()
    }

    /**
     * The wrapped callback sees the breadcrumb first and may replace it or return null; a null
     * result is returned as is. A breadcrumb whose f or h equals "http" gets the replay
     * network-details key added to the hint.
     */
    override fun r(breadcrumb: g_2, hint: m0_2): g_2? {
        var result: g_2? = breadcrumb
        val callback = target as e6_2?
        if (callback != null) {
            result = callback.r(breadcrumb, hint)
        }
        if (result != null) {
            if (result.f == "http" || result.h == "http") {
                hint.b("sentry:replayNetworkDetails")
            }
        }
        return result
    }

    /**
     * Click path: show loading, record the click on the tracker if one exists, then pass the URL
     * to the listener. Without a listener none of these steps happen, including tracking.
     */
    override fun onOpenClicked(bridge: MraidBridge, url: String) {
        val loader = target as GamAdLoader
        if (loader.listener != null) {
            loader.setLoadingVisible(true)
            val tracker = loader.eventTracker
            tracker?.onAdClicked()
            loader.listener.onOpenClicked(loader, url, loader)
        }
    }

    /**
     * Forwarded only when a listener is set.
     */
    override fun onClosed(bridge: MraidBridge) {
        val loader = target as GamAdLoader
        val listener = loader.listener
        listener?.onClosed(loader)
    }

    override fun onCloseRequested(bridge: MraidBridge) {
        (target as GamAdLoader).handleClose()
    }

    /**
     * The tracker records the error before the listener hears it, and each step is skipped on its
     * own when null. onExpandFailed and onLoadFailed use the same order.
     */
    override fun onShowFailed(bridge: MraidBridge, error: AdError) {
        val loader = target as GamAdLoader
        val tracker = loader.eventTracker
        tracker?.onError(error)
        val listener = loader.listener
        listener?.onShowFailed(loader, error)
    }

    /**
     * The show is recorded on the tracker before the listener is told.
     */
    override fun onShown(bridge: MraidBridge) {
        val loader = target as GamAdLoader
        val tracker = loader.eventTracker
        tracker?.onAdShown()
        val listener = loader.listener
        listener?.onShown(loader)
    }

    override fun onFrameSkipped() {
        (target as VideoRenderer).updateDroppedCounts(0, 1)
    }

    override fun onReset() {}

    override fun onExpandFailed(bridge: MraidBridge, error: AdError) {
        val loader = target as GamAdLoader
        val tracker = loader.eventTracker
        tracker?.onError(error)
        val listener = loader.listener
        listener?.onExpandFailed(loader, error)
    }

    /**
     * Logs, then posts a k4_2 task built from 28, the controller and the event to the main thread.
     */
    override fun notifyBrokenCreativeEvent(brokenCreativeEvent: BrokenCreativeEvent) {
        val controller = target as PlaceholderController
        SdkLog.log(controller.logTag, false, "notifyBrokenCreativeEvent")
        MainThread.post(k4_2(28, controller, brokenCreativeEvent))
    }

    override fun openPrivacySheet(privacySheetParams: CursorUtil) {
    }

    /**
     * Forwarded to the listener only when one is set.
     */
    override fun onPrivacySheetRequested(bridge: MraidBridge, privacySheetParams: CursorUtil) {
        val loader = target as GamAdLoader
        val listener = loader.listener
        if (listener != null) {
            listener.onPrivacySheetRequested(loader, privacySheetParams)
        }
    }

    /**
     * Stores the downloaded file URI on the native media data when there is one. The view is
     * refreshed even when nativeMediaData is null.
     */
    override fun onTaskCompleted(task: VideoTask, videoFileUri: Uri) {
        DebugLog.log("MediaView video is loaded")
        val mediaView = target as MediaView
        val nativeMediaData = mediaView.nativeMediaData
        if (nativeMediaData != null) {
            (nativeMediaData as NativeMediaDataImpl).videoUri = videoFileUri
        }
        mediaView.refresh()
    }

    override fun onLoaded(bridge: MraidBridge) {
        (target as GamAdLoader).handleLoaded()
    }

    override fun mraidNativeFeatureOpenBrowser(url: String) {
    }

    override fun onPropertiesChanged(bridge: MraidBridge, properties: ViewProperties) {
        (target as GamAdLoader).applyProperties(properties)
    }

    /**
     * Same path as onOpenClicked: show loading, record the click, then notify the listener, all
     * only when a listener exists.
     */
    override fun onUrlClicked(bridge: MraidBridge, url: String) {
        val loader = target as GamAdLoader
        if (loader.listener != null) {
            loader.setLoadingVisible(true)
            val tracker = loader.eventTracker
            tracker?.onAdClicked()
            loader.listener.onUrlClicked(loader, url, loader)
        }
    }

    /**
     * Hides loading and sets up the view only when the settings are enabled, then registers the
     * WebView with the tracker. Under FullLoad, any page other than the blank data:text/html
     * document also counts as the ad being loaded.
     */
    override fun onPageLoaded(bridge: MraidBridge, url: String, webView: WebView, enabled: Boolean) {
        val loader = target as GamAdLoader
        loader.setLoadingVisible(false)
        if (loader.settings.isEnabled()) {
            loader.setupView(loader, enabled)
        }
        val tracker = loader.eventTracker
        tracker?.registerWebView(webView)
        if (loader.loadMode == LoadMode.FullLoad && !url.equals("data:text/html,<html></html>")) {
            loader.handleLoaded()
        }
    }

    override fun onLoadFailed(bridge: MraidBridge, error: AdError) {
        val loader = target as GamAdLoader
        val tracker = loader.eventTracker
        tracker?.onError(error)
        val listener = loader.listener
        listener?.onLoadFailed(loader, error)
    }

    /**
     * Creates the closeable container only when it is missing or detached from a parent, so later
     * expands reuse an attached container. Returns false when no ViewGroup parent can be found,
     * before the expanded view is touched.
     */
    override fun onExpand(bridge: MraidBridge, expandedView: ExpandedView, properties: ViewProperties, enabled: Boolean): Boolean {
        val loader = target as GamAdLoader
        val container = loader.expandedContainer
        if (container == null || container.parent == null) {
            val context = loader.resolveContext()
            // Uses the resolved context, falling back to the loader's own context when that is
            // null.
            val parentView = ViewFinder.findParent(context ?: loader.context, loader)
            if (parentView !is ViewGroup) {
                MraidLog.error(
                    "MraidView".toString(),
                     "Can't add expanded view because can't find required parent"
                )
                return false
            }
            val closeableContainer = CloseableContainer(loader.context)
            closeableContainer.setCloseClickListener(loader)
            loader.expandedContainer = closeableContainer
            parentView.addView(loader.expandedContainer)
        }
        // The expanded view is detached from any old parent first, because Android refuses to add
        // a view that already has a parent.
        Views.removeFromParent(expandedView)
        loader.expandedContainer.addView(expandedView)
        loader.setupView(loader.expandedContainer, enabled)
        loader.applyProperties(properties)
        return true
    }

    /**
     * Passes the merged period, not the child period that asked, up to the merged callback.
     */
    override fun onContinueLoadingRequested(period: Period) {
        val merged = target as MergedPeriod
        merged.callback.onContinueLoadingRequested(merged)
    }

    /**
     * Both branches run the same progress check on the activity's position deque. Kind 17 uses S,
     * T and U, logs through VastLog and reports through m.j. Any other kind uses U, V and W, logs
     * through IabLog and reports through m.i.
     */
    fun onProgressChanged(duration: Int, position: Int, percent: Float) {
        when (kind) {
            17 -> {
                val activity = target as e_2
                // With exactly two samples, a first sample greater than the last means the
                // position went backwards. The older sample is then dropped and the event logged
                // as a seek.
                if (activity.S.size == 2 && (activity.S.first as Int) > (activity.S.last as Int)) {
                    VastLog.error(activity.b, "Playing progressing error: seek")
                    activity.S.removeFirst()
                }
                // At 19 samples, progress since the oldest sample drops that sample. Otherwise T
                // is incremented, and once it reaches 3 a hang error is reported and the method
                // returns without recording the position.
                if (activity.S.size == 19) {
                    val first = activity.S.first as Int
                    val last = activity.S.last as Int
                    VastLog.debug(activity.b, "Playing progressing position: last=%d, first=%d)", last, first)
                    if (last > first) {
                        activity.S.removeFirst()
                    } else if (++activity.T >= 3) {
                        activity.o(VastError.withMessage("Playing progressing error: video hang detected"))
                        return
                    }
                }
                // The position is always appended. Percent is reported only when duration is
                // non-zero, position is positive, m is set and percent beats the highest value
                // already sent, so repeats are not re-sent. Example: duration 30500 ms and
                // position 12100 ms give 30 and 13 seconds. Any exception here is swallowed.
                try {
                    activity.S.addLast(position)
                    if (duration != 0 && position > 0 && activity.m != null) {
                        VastLog.debug(activity.b, "Playing progressing percent: %s", percent)
                        if (activity.U < percent) {
                            activity.U = percent
                            val durationSeconds = duration / 1000
                            val positionSeconds = Math.min(durationSeconds, Math.ceil((position / 1000.0f).toDouble()).toInt())
                            activity.m.j(percent, positionSeconds, durationSeconds)
                        }
                    }
                } catch (unused: Exception) {
                }
            }
            else -> {
                // Same rules as the kind-17 branch, with deque U, stall counter V, highest percent
                // W and errors built through AdError.
                val activity = target as f_2
                if (activity.U.size == 2 && (activity.U.first as Int) > (activity.U.last as Int)) {
                    IabLog.error(activity.b, "Playing progressing error: seek")
                    activity.U.removeFirst()
                }
                if (activity.U.size == 19) {
                    val first = activity.U.first as Int
                    val last = activity.U.last as Int
                    IabLog.debug(activity.b, "Playing progressing position: last=%d, first=%d)", last, first)
                    if (last > first) {
                        activity.U.removeFirst()
                    } else if (++activity.V >= 3) {
                        activity.o(AdError.withMessage("Playing progressing error: video hang detected"))
                        return
                    }
                }
                try {
                    activity.U.addLast(position)
                    if (duration != 0 && position > 0 && activity.m != null) {
                        IabLog.debug(activity.b, "Playing progressing percent: %s", percent)
                        if (activity.W < percent) {
                            activity.W = percent
                            val durationSeconds = duration / 1000
                            val positionSeconds = Math.min(durationSeconds, Math.ceil((position / 1000.0f).toDouble()).toInt())
                            activity.m.i(percent, positionSeconds, durationSeconds)
                        }
                    }
                } catch (unused: Exception) {
                }
            }
        }
    }

    override fun onCustomRequest(bridge: MraidBridge): Boolean {
        return false
    }

    fun onStateEntered(state: PlaybackState) {
    }

    // Keeps the rules ordered by ascending specificity.
    fun addRule(rule: Rule) {
        // Creates the list on first use. Inserts before the first rule with strictly greater
        // specificity, so rules of equal specificity keep the order they were added. Example:
        // specificities 1, 3, 5 plus a new 3 give 1, 3, 3, 5, with the new rule at index 2.
        if (this.target == null) {
            this.target = LinkedList<Rule>()
        }
        val list = this.target as LinkedList<Rule>

        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val nextIndex = iterator.nextIndex()
            if (iterator.next().selector.specificity > rule.selector.specificity) {
                list.add(nextIndex, rule)
                return
            }
        }
        list.add(rule)
    }

    /**
     * Each of the other instance's rules goes back through addRule, so the merged list keeps the
     * same ordering. When the other target is null, this instance is left unchanged.
     */
    fun addRules(other: TaggedDelegate) {
        if (other.target != null) {
            if (this.target == null) {
                this.target = LinkedList<Rule>()
            }
            val list = other.target as LinkedList<Rule>
            for (rule in list) {
                addRule(rule)
            }
        }
    }

    fun setFlag(flag: Int, enabled: Boolean) {
        val flags = target as FlagSet
        if (enabled) {
            flags.add(flag)
        }
    }

    /**
     * An empty language or "und" adds no display name. Otherwise the name is shown in
     * MediaUtil.displayLocale() with its first code point uppercased. If language and roles
     * together give nothing, the label is returned, or an empty string when the label is empty
     * too.
     */
    fun getLanguageName(format: b_2): String {
        val language = format.d
        val label = format.b
        var displayName = ""
        if (!TextUtils.isEmpty(language) && "und" != language) {
            val locale = Locale.forLanguageTag(language)
            val displayLocale = MediaUtil.displayLocale()
            val name = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(name)) {
                try {
                    // offsetByCodePoints keeps a surrogate pair together when the first character
                    // is uppercased. If the offset throws, the name is used unchanged.
                    val offsetByCodePoints = name.offsetByCodePoints(0, 1)
                    displayName =
                        name.substring(0, offsetByCodePoints).uppercase(displayLocale) + name.substring(offsetByCodePoints)
                } catch (e: IndexOutOfBoundsException) {
                    displayName = name
                }
            }
        }

        val joined = joinList(displayName, getRoleName(format))
        return if (TextUtils.isEmpty(joined)) if (!TextUtils.isEmpty(label)) label else "" else joined
    }

    /**
     * Adds role strings in a fixed order, joined through joinList: bit 2 for alternate, bit 4 for
     * supplementary, bit 8 for commentary, and the 1088 mask for closed captions. No set bits give
     * an empty string.
     */
    fun getRoleName(format: b_2): String {
        var string = ""
        val resources = target as Resources
        val roleFlags = format.f
        val roleFlags2 = format.f
        if ((roleFlags and 2) != 0) {
            string = resources.getString(R.string.exo_track_role_alternate)
        }
        if ((roleFlags2 and 4) != 0) {
            string = joinList(string, resources.getString(R.string.exo_track_role_supplementary))
        }
        if ((roleFlags2 and 8) != 0) {
            string = joinList(string, resources.getString(R.string.exo_track_role_commentary))
        }
        if ((roleFlags2 and 1088) != 0) {
            string = joinList(string, resources.getString(R.string.exo_track_role_closed_captions))
        }
        return string
    }

    fun getConfig(): SessionConfig? {
        return null
    }

    /**
     * Works only when target was set to a DrmSessionException.
     */
    fun getError(): DrmSessionException {
        return target as DrmSessionException
    }

    /**
     * Works only on instances whose target is a ViewStructure, such as those from wrap.
     */
    fun getExtras(): Bundle? {
        return (target as ViewStructure).getExtras()
    }

    fun getUuid(): UUID {
        return MediaConstants.DEFAULT_UUID
    }

    fun getState(): Int {
        return 1
    }

    /**
     * When the MIME type gives -1, the type is inferred. A video MIME from the codecs gives 2 and
     * an audio one gives 1. Otherwise a known width or height gives 2, and a known channel count
     * or E gives 1. With none of these it stays -1.
     */
    fun getTrackName(format: b_2): String {
        val resources = target as Resources
        val sampleMimeType = format.n
        val bitrate = format.j
        val channelCount = format.D
        val height = format.v
        val width = format.u
        val codecs = format.k
        var trackType = MimeTypeUtil.trackTypeOf(sampleMimeType)
        if (trackType == -1) {
            if (MimeTypeUtil.videoMimeFromCodecs(codecs) == null) {
                if (MimeTypeUtil.audioMimeFromCodecs(codecs) == null) {
                    if (width != -1 || height != -1) {
                        trackType = 2
                    } else if (channelCount == -1 && format.E == -1) {
                        trackType = -1
                    } else {
                        trackType = 1
                    }
                } else {
                    trackType = 1
                }
            } else {
                trackType = 2
            }
        }

        val name: String
        // Type 2 joins roles, resolution and bitrate in megabits. Example: 1280 by 720 at bitrate
        // 2500000 gives the resolution string and the bitrate string with 2.5.
        if (trackType == 2) {
            name = joinList(
                getRoleName(format),
                if (width != -1 && height != -1) resources.getString(R.string.exo_track_resolution, width, height) else "",
                if (bitrate != -1) resources.getString(R.string.exo_track_bitrate, bitrate / 1000000.0f) else ""
            )
        } else if (trackType == 1) {
            val languageName = getLanguageName(format)
            var channels = ""
            // Maps channel counts: 1 to mono, 2 to stereo, 6 or 7 to the 5.1 string, 8 to the 7.1
            // string, and any other positive count to plain surround. -1 or 0 adds nothing.
            if (channelCount != -1 && channelCount >= 1) {
                if (channelCount != 1) {
                    if (channelCount != 2) {
                        if (channelCount != 6 && channelCount != 7) {
                            channels = if (channelCount != 8) {
                                resources.getString(R.string.exo_track_surround)
                            } else {
                                resources.getString(R.string.exo_track_surround_7_point_1)
                            }
                        } else {
                            channels = resources.getString(R.string.exo_track_surround_5_point_1)
                        }
                    } else {
                        channels = resources.getString(R.string.exo_track_stereo)
                    }
                } else {
                    channels = resources.getString(R.string.exo_track_mono)
                }
            }
            name = joinList(
                languageName, channels, if (bitrate != -1) resources.getString(
                    R.string.exo_track_bitrate,
                    bitrate / 1000000.0f
                ) else ""
            )
        } else {
            // Any other type, including an unresolved -1, is named by language and roles only.
            name = getLanguageName(format)
        }

        // When nothing was assembled, a non-blank language is shown through the unknown-name
        // format. A null or blank language gives the generic unknown string.
        if (name.isNotEmpty()) {
            return name
        }
        val language = format.d
        return if (language != null && !language.trim { it <= ' ' }.isEmpty()) resources.getString(
            com.lannedor.transport.minsk.R.string.exo_track_unknown_name,
            language
        ) else resources.getString(R.string.exo_track_unknown)
    }

    /**
     * Skips empty items and folds the rest pairwise through the exo_item_list format, so three
     * items become format(format(a, b), c). No non-empty items give an empty string.
     */
    fun joinList(vararg items: String): String {
        var result = ""
        for (item in items) {
            if (item.isNotEmpty()) {
                result = if (TextUtils.isEmpty(result)) {
                    item
                } else {
                    (target as Resources).getString(R.string.exo_item_list, *arrayOf(result, item))
                }
            }
        }
        return result
    }

    fun createPeriod(id: PeriodId, allocator: Allocator, position: Long): SourcePeriod? {
        return (target as PeriodFactory).createPeriod(id, allocator, position)
    }

    /**
     * Only feature id 0 gets a view: a plain View on the toolbar's context. Every other id gets
     * null.
     */
    fun createPanelView(featureId: Int): View? {
        return if (featureId != 0) {
            null
        } else View((target as ToolbarActionHost).decor.toolbar.context)
    }

    /**
     * menuCallbackSet makes this run once: only the first prepare of feature 0 marks the decor's
     * menu as prepared.
     */
    fun onMenuPrepared(featureId: Int) {
        if (featureId == 0) {
            val host = target as ToolbarActionHost
            if (!host.menuCallbackSet) {
                host.decor.menuPrepared = true
                host.menuCallbackSet = true
            }
        }
    }

    /**
     * Each wrapper's prepare lowers pendingCount by one. Only the call that brings it to zero or
     * below goes on to merge the track groups.
     */
    fun onWrapperPrepared() {
        val merged = target as MergedPeriod
        val count = merged.pendingCount - 1
        merged.pendingCount = count
        if (count > 0) {
            return
        }
        val wrappers = merged.wrappers
        var totalGroups = 0
        // The first pass only sizes the array. The second pass copies groups in wrapper order with
        // one running index. Example: wrappers with 2 and 3 groups fill slots 0–1 and 2–4.
        for (wrapper in wrappers) {
            wrapper.assertPrepared()
            totalGroups += wrapper.trackGroups.length
        }
        val trackGroups = arrayOfNulls<TrackGroup>(totalGroups)
        val wrappers2 = merged.wrappers
        var index = 0
        for (wrapper in wrappers2) {
            wrapper.assertPrepared()
            val length = wrapper.trackGroups.length
            var groupIndex = 0
            while (groupIndex < length) {
                wrapper.assertPrepared()
                trackGroups[index] = wrapper.trackGroups.get(groupIndex)
                groupIndex++
                index++
            }
        }
        // trackGroups is assigned before onPrepared, so the callback can read the merged groups.
        merged.trackGroups = TrackGroupArray(trackGroups)
        merged.callback.onPrepared(merged)
    }

    fun onStateExited(state: PlaybackState) {
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun renderToPicture(): Picture? {
        val document = this.target as SvgDocument
        val root = document.root as SvgRoot
        val viewBox = root.viewBox
        val width = root.width
        // Width and height are used directly only when both are present and neither has unit 9.
        // Both are rounded up to whole pixels.
        if (width != null && width.unit != 9) {
            val height = root.height
            if (height != null && height.unit != 9) {
                val widthValue = width.floatValue()
                val heightValue = (document.root as SvgRoot).height.floatValue()
                return document.drawPicture(
                    Math.ceil(widthValue.toDouble()).toInt(),
                    Math.ceil(heightValue.toDouble()).toInt()
                )
            }
        }
        // Without usable sizes, width and a viewBox derive the height from the viewBox aspect
        // ratio. Example: width 100 and viewBox 200 by 50 give 25, so a 100 by 25 picture.
        if (width != null && viewBox != null) {
            val widthValue = width.floatValue()
            val heightValue = viewBox.height * widthValue / viewBox.width
            return document.drawPicture(
                Math.ceil(widthValue.toDouble()).toInt(),
                Math.ceil(heightValue.toDouble()).toInt()
            )
        }
        // Otherwise height and a viewBox derive the width the same way. With neither pair, the
        // picture is 512 by 512.
        val height = root.height
        if (height != null && viewBox != null) {
            val heightValue = height.floatValue()
            return document.drawPicture(
                Math.ceil((viewBox.width * heightValue / viewBox.height).toDouble()).toInt(),
                Math.ceil(heightValue.toDouble()).toInt()
            )
        }
        return document.drawPicture(512, 512)
    }

    fun isSupported(value: String): Boolean {
        return false
    }

    fun setClassName(className: String) {
        (target as ViewStructure).setClassName(className)
    }

    fun setContentDescription(description: String) {
        (target as ViewStructure).setContentDescription(description)
    }

    /**
     * Passes zero for both scroll offsets, so only position and size are set.
     */
    fun setDimens(left: Int, top: Int, width: Int, height: Int) {
        (target as ViewStructure).setDimens(left, top, 0, 0, width, height)
    }

    /**
     * Passes null package and type names, so only the numeric id and entry name are set.
     */
    fun setId(id: Int, entryName: String) {
        (target as ViewStructure).setId(id, null, null, entryName)
    }

    fun setText(charSequence: CharSequence) {
        (target as ViewStructure).setText(charSequence)
    }

    /**
     * Sets only the size; foreground color, background color and style are all passed as 0.
     */
    fun setTextSize(size: Float) {
        (target as ViewStructure).setTextStyle(size, 0, 0, 0)
    }

    fun getViewStructure(): ViewStructure {
        return target as ViewStructure
    }

    /**
     * Kind 19 prints each rule followed by a newline, or an empty string before any rule exists.
     * Every other kind uses the default Object string.
     */
    override fun toString(): String {
        return when (kind) {
            19 -> {
                if (target == null) {
                    ""
                } else {
                    val sb = StringBuilder()
                    val linkedList = target as LinkedList<Rule>
                    for (rule in linkedList) {
                        sb.append(rule.toString())
                        sb.append('\n')
                    }
                    sb.toString()
                }
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(SVGParseException::class)
        fun parse(inputStream: InputStream): TaggedDelegate {
            // Clears every parser field before use. A stream without mark support is wrapped in a
            // BufferedInputStream, because the sniffing below needs mark and reset.
            val holder = StateHolder()
            holder.document = null
            holder.currentElement = null
            holder.ignoring = false
            holder.inMetadata = false
            holder.metadataTag = null
            holder.metadataText = null
            holder.inStyle = false
            holder.styleText = null

            var inputStream = inputStream
            if (!inputStream.markSupported()) {
                inputStream = BufferedInputStream(inputStream)
            }

            // 35615 is the little-endian GZIP magic number (0x1f 0x8b).
            try {
                // Peeks two bytes and resets, so the check consumes nothing. An I/O failure here
                // leaves the stream as it was, and parsing goes ahead.
                inputStream.mark(3)
                val magic = inputStream.read() + (inputStream.read() shl 8)
                inputStream.reset()
                if (magic == 35615) {
                    // The decompressed stream is buffered again so the entity check below can mark
                    // and reset it.
                    inputStream = BufferedInputStream(GZIPInputStream(inputStream))
                }

            } catch (ignored: IOException) {
            }

            try {
                val document = try {
                    // Peeks up to 4096 bytes with a single read and resets. An ENTITY declaration
                    // in that header selects parseWithEntities over the plain parser.
                    inputStream.mark(4096)
                    val bArr = ByteArray(4096)
                    val read = inputStream.read(bArr)
                    val header = String(bArr, 0, read)
                    inputStream.reset()
                    if (header.contains("<!ENTITY ")) {
                        holder.parseWithEntities(inputStream)
                    } else {
                        holder.parse(inputStream)
                    }
                    holder.document
                } catch (e: IOException) {
                    // After logging, falls back to the plain parser on the same stream.
                    Log.e(
                        "SVGParser",
                        "Error occurred while performing check for entities.  File may not be parsed correctly if it contains entity definitions.",
                        e
                    )
                    holder.parse(inputStream)
                    holder.document
                }
                // Wraps the document as kind 18 through the constructor that leaves target null,
                // then sets target.
                return TaggedDelegate(18, false).apply {
                    target = document
                }

            } finally {
                // The stream is closed on every path, including parse failures. Closing the outer
                // wrapper also closes the streams it wraps. Close errors are logged, not thrown.
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    Log.e("SVGParser", "Exception thrown closing input stream")
                }
            }
        }

        @JvmStatic
        fun wrap(viewStructure: ViewStructure): TaggedDelegate {
            // Kind 26 instances serve getExtras, getViewStructure and the ViewStructure setters.
            return TaggedDelegate(viewStructure, 26)
        }
    }
}
