/*
 * Adapts one object to many callback interfaces by holding a single delegate and casting it,
 * inside each callback, to the type that callback serves, such as a text Layout, a
 * PlaybackManager, an MraidInterstitial, a CascadingPopup, an AdView, a NetworkAdapter or a
 * PendingResult. An instance only works for the callbacks that match the delegate it was built
 * with, and any other callback fails with a ClassCastException. Ad playback callbacks check or
 * flip flags on the manager's state and then post numbered tasks to the main thread. MRAID
 * callbacks log, update the interstitial's flags and forward to its listener. Only the no-argument
 * onAdLoaded reads variant, to choose between counting down a latch and caching a loaded ad.
 */
package app.bidding

import ad.view.AdViewContainer
import ad.view.AdViewListener
import ads.player.MediaView
import ads.render.DispatchRunnable
import actions.ActionEvent
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.text.Layout
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.MenuItem
import android.widget.ImageView
import androidx.room.x0_2
import app.ads.webview.BannerEventListener
import app.ads.webview.MraidInterstitial
import app.ads.webview.MraidLog
import app.ads.webview.MraidView
import app.ads.webview.WebEventMarker
import app.imaging.SamplerParams
import app.jobs.CachedAd
import app.jobs.RewardedAdHolder
import app.task.ErrorLogger
import app.telemetry.TaskRunnable
import app.util3.Checks
import app.util5.ImageViewTask
import app.util5.MainThread
import app.util5.Views
import app.vast.VastRequest
import async.PendingResult
import cache.AdCache
import click.ClickCallback
import closing.CloseListener
import com.appodeal.ads.adapters.iab.utils.c_2
import com.appodeal.ads.l3_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.internal.client.a_2
import com.google.android.gms.ads.rewarded.RewardItem
import com.mobilefuse.sdk.internal.TokenGeneratorListener
import creative.AdError2
import creative.BrokenCreativeEvent
import creative.CursorUtil
import definitions.Definition
import definitions.DefinitionListener
import errors.LoadError
import events.AdEvent
import factories.DefinitionFactory
import failures.ViewError
import image.ImageLoadListener
import image.ImageLoader
import io.bidmachine.AdListener
import io.bidmachine.AdObjectImpl
import io.bidmachine.AdView
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.ViewAd
import io.bidmachine.iab.vast.activity.f_2
import io.sentry.r0
import io.sentry.r6_2
import loading.AdLoadCallback
import loading.LoadRequest
import media.MediaData
import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuInfo
import menu.MenuModel
import playback.PlaybackErrorTask
import playback.PlaybackManager
import playback.PlaybackTask
import popup.HoverListener
import popup.PopupCallback
import tasks.DeferredTask
import video.VideoLoadListener
import visibility.VisibilityCallback
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/** Bridges various listener types between different modules. */
class ListenerBridge :
    BridgeCallback,
    WebEventMarker,
    BannerEventListener,
    HoverListener,
    VisibilityCallback,
    AdListener<ViewAd>,
    NetworkInitializationCallback,
    io.sentry.transport.h_2,
    io.sentry.android.replay.util.h_2,
    DefinitionListener,
    CloseListener,
    VideoLoadListener,
    AdLoadCallback,
    ImageLoadListener,
    PopupCallback,
    OnUserEarnedRewardListener,
    AdViewListener<AdViewContainer>,
    TokenGeneratorListener
{
    // Selects which behavior the shared callbacks use.
    @JvmField
    val variant: Int

    // The object every callback casts to its own expected type. Its real type is fixed at
    // construction and has to match the callbacks this instance will receive.
    @JvmField
    val delegate: Any

    // General form: the caller supplies both the delegate and the variant number. For example, 18
    // with a CountDownLatch makes onAdLoaded() count the latch down.
    constructor(delegate: Any, variant: Int) {
        this.variant = variant
        this.delegate = delegate
    }

    // Tags a SamplerParams delegate with variant 16. No callback shown here branches on 16.
    constructor(config: SamplerParams) {
        this.variant = 16
        this.delegate = config
    }

    // Builds its own delegate from the variant: 13 gives a new q_2, 17 gives a DefinitionFactory,
    // and any other number gives an empty SparseArray.
    constructor(variant: Int) {
        this.variant = variant
        this.delegate = when (variant) {
            13 -> io.sentry.transport.q_2()
            17 -> DefinitionFactory()
            else -> SparseArray<Any>()
        }
    }

    // Tags a Layout delegate with variant 12. The line-metric overrides A, C, D, d, e, k and s all
    // read it.
    constructor(layout: Layout) {
        this.variant = 12
        this.delegate = layout
    }

    // Line metrics are forwarded to the wrapped Layout unchanged, so the Layout's own bounds rules
    // apply to each line index.
    override fun A(): Int {
        return (delegate as Layout).lineCount
    }

    // The timer is stopped on every call. The Finished event and task 0 are guarded by
    // compareAndSet on state.k, so a repeated finish call returns after the optional task-2 post
    // and emits nothing more.
    override fun onPlaybackFinished(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        playbackManager.timer.stop()
        val state = playbackManager.state
        // Task 2 is posted whenever state.f(false) returns true, before and independent of the
        // once-only guard below.
        if (state.f(false)) {
            MainThread.postToMain(PlaybackTask(playbackManager, 2))
        }
        val compareAndSet = (state.k as AtomicBoolean).compareAndSet(false, true)
        if (compareAndSet) {
            state.a(AdEvent.Finished)
        }
        if (!compareAndSet) {
            return
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 0))
    }

    override fun C(line: Int): Int {
        return (delegate as Layout).getLineVisibleEnd(line)
    }

    override fun D(line: Int): Int {
        return (delegate as Layout).getEllipsisCount(line)
    }

    override fun onShowFailed(view: MraidView, error: ViewError) {
        MraidLog.log("MraidInterstitial", "ViewListener - onShowFailed (%s)", error)
        val interstitial = delegate as MraidInterstitial
        MraidInterstitial.release(interstitial)
        interstitial.isLoaded = false
        interstitial.isFailed = true
        interstitial.notifyShowFailed(error)
    }

    override fun onExpired(view: MraidView, error: ViewError) {
        MraidLog.log("MraidInterstitial", "ViewListener - onExpired (%s)", error)
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onExpired(interstitial, error)
    }

    override fun onOpenPrivacySheet(view: MraidView, privacySheetParams: CursorUtil) {
        MraidLog.log("MraidInterstitial", "ViewListener - onOpenPrivacySheet (%s)", privacySheetParams.toString())
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onOpenPrivacySheet(interstitial, privacySheetParams)
    }

    override fun onOpenBrowser(view: MraidView, url: String, callback: ClickCallback) {
        MraidLog.log("MraidInterstitial", "ViewListener - onOpenBrowser (%s)", url)
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onOpenBrowser(interstitial, url, callback)
    }

    override fun onPlayVideo(view: MraidView, url: String) {
        MraidLog.log("MraidInterstitial", "ViewListener - onPlayVideo (%s)", url)
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onPlayVideo(interstitial, url)
    }

    override fun onLoaded(view: MraidView) {
        MraidLog.log("MraidInterstitial", "ViewListener - onLoaded")
        val interstitial = delegate as MraidInterstitial
        interstitial.isLoaded = true
        interstitial.listener?.onLoaded(interstitial)
    }

    // Removing with a null token clears every pending message on the popup's handler, including
    // delayed tasks queued for other menus, before the new one is scheduled.
    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = delegate as CascadingPopup
        val handler: Handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val shownMenus = popup.shownMenus
        val size = shownMenus.size
        var holderIndex = -1
        var i = 0
        while (i < size) {
            if (menu === (shownMenus[i] as MenuInfo).menu) {
                holderIndex = i
                break
            }
            i++
        }
        // If the hovered menu is not among the shown menus, nothing is scheduled, but the handler
        // has already been cleared.
        if (holderIndex == -1) return
        val nextHolderIndex = holderIndex + 1
        // The holder after the hovered one, or null when the hovered menu is last. For example,
        // with two shown menus and a hit at index 1, index 2 is out of range, so nextHolder is
        // null.
        val nextHolder: MenuInfo? = if (nextHolderIndex < shownMenus.size) shownMenus[nextHolderIndex] as MenuInfo else null
        // The task is tokened with menu and runs 200 ms later. onItemHoverExit removes callbacks
        // by that same token, so leaving the item before the delay cancels it.
        handler.postAtTime(DeferredTask(this, nextHolder, item, menu, 2), menu, SystemClock.uptimeMillis() + 200L)
    }

    // Once state.e is true, broken-creative reports are dropped instead of dispatched.
    override fun onBrokenCreative(adView: AdViewContainer, brokenCreativeEvent: BrokenCreativeEvent) {
        val playbackManager = delegate as PlaybackManager
        if ((playbackManager.state.e as AtomicBoolean).get()) {
            return
        }
        MainThread.postToMain(DispatchRunnable(1, playbackManager, brokenCreativeEvent))
    }

    override fun onActionEvent(adView: AdViewContainer, actionEvent: ActionEvent, info: c_2?) {
        val playbackManager = delegate as PlaybackManager
        if ((playbackManager.state.e as AtomicBoolean).get()) {
            return
        }
        MainThread.postToMain(TaskRunnable(12, playbackManager, actionEvent, info))
    }

    // These callbacks have empty bodies, so the matching events are accepted and ignored.
    override fun onDismiss() {
    }

    fun countDown() {
        (delegate as CountDownLatch).countDown()
    }

    fun register(definition: Definition) {
        a_2.C((delegate as DefinitionFactory).create(definition))
    }

    // The container is detached first. The ImageView task is posted only when the loader still
    // holds an ImageView.
    override fun onImageLoaded() {
        val imageLoader = delegate as ImageLoader
        Views.detach(imageLoader.container)
        val imageView: ImageView = imageLoader.imageView ?: return
        MainThread.postToMain(ImageViewTask(imageView, 1))
    }

    override fun onCloseClicked() {
        val activity = delegate as f_2
        // Passes the activity's own w and u fields with a ViewError of code 5.
        activity.m(activity.w, activity.u, ViewError(5, "Close button clicked"))
    }

    override fun onComplete() {
    }

    override fun d(line: Int): Int {
        return (delegate as Layout).getLineTop(line)
    }

    // The line argument is not read. The x position comes from the character offset alone.
    override fun e(line: Int, offset: Int): Float {
        return (delegate as Layout).getPrimaryHorizontal(offset)
    }

    // Task 1 is posted only when state.h() returns true.
    override fun onAdDisplayed(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        if (!playbackManager.state.h()) {
            return
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 1))
    }

    // isClosed is set and the interstitial released on every call. The closeDispatched flag makes
    // the listener's onClose and the optional destroy happen at most once, however many close
    // events arrive.
    override fun onClose(view: MraidView) {
        MraidLog.log("MraidInterstitial", "ViewListener - onClose")
        val interstitial = delegate as MraidInterstitial
        interstitial.isClosed.set(true)
        MraidInterstitial.release(interstitial)
        if (!interstitial.closeDispatched) {
            interstitial.closeDispatched = true
            interstitial.listener?.onClose(interstitial)
            if (interstitial.destroyOnClose) {
                interstitial.destroy()
            }
        }
    }

    // Exposes the delegate list as one cue set that starts at time 0. Any non-negative time gets
    // the whole list and a negative time gets an empty list.
    override fun getCues(timeUs: Long): List<*> {
        if (timeUs >= 0L) {
            return delegate as List<*>
        }
        return Collections.EMPTY_LIST
    }

    // There is exactly one event time, 0, so only index 0 is accepted and any other index fails
    // the argument check.
    override fun getEventTime(index: Int): Long {
        Checks.checkArgument(index == 0)
        return 0L
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    // For a time before 0 the next event is index 0. From 0 onward there is no later event, so -1
    // is returned. For example, -5 gives 0 and 1000 gives -1.
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        if (timeUs < 0L) {
            return 0
        }
        return -1
    }

    override fun onAdStarted(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        if (!playbackManager.state.f(false)) {
            return
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 2))
    }

    // onAdStarted and onAdCompleted both gate on state.f, with false and true respectively, then
    // post tasks 2 and 5.
    override fun onAdCompleted(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        if (!playbackManager.state.f(true)) {
            return
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 5))
    }

    // Only a status other than these three reports as disconnected. An UNKNOWN status or a missing
    // permission is treated as connected.
    override fun isConnected(): Boolean {
        val status = (delegate as r6_2).connectionStatusProvider.H()
        return when (status) {
            r0.CONNECTED, r0.UNKNOWN, r0.NO_PERMISSION -> true
            else -> false
        }
    }

    // onAdFailed and onAdLoaded share state.d, called with false and true. Only when it returns
    // true is the error task or task 4 posted.
    override fun onAdFailed(adView: AdViewContainer, error: AdError2) {
        val playbackManager = delegate as PlaybackManager
        if (!playbackManager.state.d(false)) {
            return
        }
        MainThread.postToMain(PlaybackErrorTask(playbackManager, error, 1))
    }

    override fun k(line: Int): Int {
        return (delegate as Layout).getLineStart(line)
    }

    override fun onViewEvent(view: MraidView) {
    }

    // Picks the color of the longest foreground color span, made fully opaque.
    override fun m(): Int? {
        val layout = delegate as Layout
        if (layout.text !is Spanned) {
            return null
        }
        // Spans are collected over the full text. With no ForegroundColorSpan the loop does
        // nothing and null is returned.
        val spans = (layout.text as Spanned).getSpans(0, layout.text.length, ForegroundColorSpan::class.java)
        var maxLength = Int.MIN_VALUE
        var dominantColor: Int? = null
        for (span in spans) {
            val spanStart = (layout.text as Spanned).getSpanStart(span)
            val spanEnd = (layout.text as Spanned).getSpanEnd(span)
            // Spans whose start or end reads as -1 are skipped.
            if (spanStart != -1 && spanEnd != -1) {
                val length = spanEnd - spanStart
                // A strict comparison keeps the first of equally long spans. For example, spans of
                // length 3 and 7 yield the color of the 7-character span.
                if (length > maxLength) {
                    dominantColor = span.foregroundColor
                    maxLength = length
                }
            }
        }
        if (dominantColor != null) {
            // Forces the alpha byte to FF, so 0x00112233 becomes 0xFF112233.
            return dominantColor or 0xFF000000.toInt()
        }
        return null
    }

    // Reports the viewability event together with a LoadError of code 108 built from info.b.
    // onViewabilityEvent passes null instead.
    override fun onViewabilityError(event: ActionEvent, info: c_2) {
        (delegate as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(event, LoadError(108, info.b))
    }

    // The uri and request are stored only when media data exists, but onMediaReady() runs in
    // either case.
    override fun onVideoLoaded(task: l3_2, videoFileUri: Uri, vastRequest: VastRequest) {
        ErrorLogger.log("MediaView video is loaded")
        val mediaView = delegate as MediaView
        val nativeMediaData = mediaView.nativeMediaData
        if (nativeMediaData != null) {
            (nativeMediaData as MediaData).videoFileUri = videoFileUri
        }
        val nativeMediaData1 = mediaView.nativeMediaData
        if (nativeMediaData1 != null) {
            (nativeMediaData1 as MediaData).vastRequest = vastRequest
        }
        mediaView.onMediaReady()
    }

    override fun onAdClicked(ad: ViewAd) {
        val adView = delegate as AdView
        adView.externalListener?.onAdClicked(adView)
    }

    // The compareAndSet on state.m lets only the first expiry emit Expired and post task 6. Later
    // calls return without effect.
    override fun onAdExpired(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        val state = playbackManager.state
        val compareAndSet = (state.m as AtomicBoolean).compareAndSet(false, true)
        if (compareAndSet) {
            state.a(AdEvent.Expired)
        }
        if (!compareAndSet) {
            return
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 6))
    }

    override fun onAdImpression(ad: ViewAd) {
        val adView = delegate as AdView
        adView.externalListener?.onAdImpression(adView)
    }

    override fun onAdLoadFailed(ad: ViewAd, error: LoadError?) {
        val adView = delegate as AdView
        adView.externalListener?.onAdLoadFailed(adView, error)
    }

    override fun onAdLoaded(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        if (!playbackManager.state.d(true)) {
            return
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 4))
    }

    override fun onAdShowFailed(ad: ViewAd, error: LoadError?) {
        val adView = delegate as AdView
        adView.externalListener?.onAdShowFailed(adView, error)
    }

    // The adapter's flags are reset first. Every queued initialization callback is told of the
    // failure, and then the set is cleared so each is notified once.
    override fun onFail(message: String?) {
        val adapter = delegate as NetworkAdapter
        adapter.isInitialized.set(false)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onFail(adapter, message)
        }
        adapter.initializeCallbackSet.clear()
    }

    // Mirrors onFail: the adapter is marked initialized, every waiting callback gets onSuccess,
    // and the set is emptied.
    override fun onSuccess() {
        val adapter = delegate as NetworkAdapter
        adapter.isInitialized.set(true)
        adapter.isInitializing.set(false)
        for (callback in adapter.initializeCallbackSet) {
            (callback as InternalNetworkInitializationCallback).onSuccess(adapter)
        }
        adapter.initializeCallbackSet.clear()
    }

    // Resumes the pending result with the token. onTokenGenerationFailed resumes it with null, so
    // the waiting code gets a null token rather than an exception.
    override fun onTokenGenerated(token: String) {
        (delegate as PendingResult).resumeWith(Result.success(token))
    }

    override fun onTokenGenerationFailed(error: String) {
        (delegate as PendingResult).resumeWith(Result.success(null))
    }

    override fun onUserEarnedReward(item: RewardItem) {
        (delegate as RewardedAdHolder).listener.onUserEarnedReward()
    }

    override fun onShown(view: MraidView) {
        MraidLog.log("MraidInterstitial", "ViewListener - onShown")
        val interstitial = delegate as MraidInterstitial
        interstitial.isShown.set(true)
        interstitial.listener?.onShown(interstitial)
    }

    override fun onItemHoverExit(menu: MenuModel, item: MenuItem) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    // Unlike onAdFailed, the view-error task is posted without any state check.
    override fun onViewError(adView: AdViewContainer, error: AdError2) {
        val playbackManager = delegate as PlaybackManager
        MainThread.postToMain(PlaybackErrorTask(playbackManager, error, 0))
    }

    override fun s(line: Int): Int {
        return (delegate as Layout).getLineBottom(line)
    }

    // The media view is put into state 1 and its loading flag is cleared, so isLoadingVideo reads
    // false afterwards.
    override fun onVideoNotLoaded(task: l3_2) {
        ErrorLogger.log("MediaView video is not loaded")
        val mediaView = delegate as MediaView
        mediaView.setState(1)
        mediaView.isLoadingVideo = false
    }

    // Follows the same release-and-flag sequence as onShowFailed, but reports through
    // onLoadFailed.
    override fun onLoadFailed(view: MraidView, error: ViewError) {
        MraidLog.log("MraidInterstitial", "ViewListener - onLoadFailed (%s)", error)
        val interstitial = delegate as MraidInterstitial
        MraidInterstitial.release(interstitial)
        interstitial.isLoaded = false
        interstitial.isFailed = true
        interstitial.listener?.onLoadFailed(interstitial, error)
    }

    override fun onCalendarEvent(view: MraidView, data: String, callback: ClickCallback) {
        MraidLog.log("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", data)
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onCalendarEvent(interstitial, data, callback)
    }

    override fun onCommandEvent(view: MraidView, data: String, callback: ClickCallback) {
        MraidLog.log("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", data)
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onCommandEvent(interstitial, data, callback)
    }

    // Posted with no check of state.e, unlike the broken-creative and action-event dispatches.
    override fun onPrivacySheetOpened(adView: AdViewContainer, privacySheetParams: CursorUtil) {
        val playbackManager = delegate as PlaybackManager
        MainThread.postToMain(DispatchRunnable(2, playbackManager, privacySheetParams))
    }

    override fun onViewabilityEvent(event: ActionEvent) {
        (delegate as AdObjectImpl).adProcessCallback.onVisibilityTrackerViewabilityEvent(event, null)
    }

    // The Clicked event is emitted only on the first click, guarded by state.j, but task 3 is
    // posted on every click.
    override fun onAdClicked(adView: AdViewContainer) {
        val playbackManager = delegate as PlaybackManager
        val state = playbackManager.state
        if ((state.j as AtomicBoolean).compareAndSet(false, true)) {
            state.a(AdEvent.Clicked)
        }
        MainThread.postToMain(PlaybackTask(playbackManager, 3))
    }

    override fun onVisibilityChanged(visible: Boolean) {
        (delegate as AdObjectImpl).unifiedAd.e(visible)
    }

    // Variant 18 treats the delegate as a latch. Every other variant treats it as an x0_2 and
    // stores its CachedAd in the cache entries under the request key, replacing any entry already
    // stored for that key.
    override fun onAdLoaded() {
        when (variant) {
            18 -> {
                (delegate as CountDownLatch).countDown()
            }
            else -> {
                val pending = delegate as x0_2
                @Suppress("UNCHECKED_CAST")
                ((pending.e as AdCache).entries as ConcurrentHashMap<Any, Any>).put((pending.d as LoadRequest).key, pending.c as CachedAd)
            }
        }
    }

    override fun onAdExpired(ad: ViewAd) {
        val adView = delegate as AdView
        adView.externalListener?.onAdExpired(adView)
    }

    // Forwards the load to the external listener and then shows the ad at once, so a successful
    // load always leads into performShow().
    override fun onAdLoaded(ad: ViewAd) {
        val adView = delegate as AdView
        adView.externalListener?.onAdLoaded(adView)
        adView.performShow()
    }
}
