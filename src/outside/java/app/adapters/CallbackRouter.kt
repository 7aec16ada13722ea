/*
 * Routes callbacks from many listener interfaces through one class: each instance holds a `kind`
 * code and an untyped `target`, and every callback casts `target` to the type it needs, then
 * forwards to it or updates it. The constructor therefore decides which callbacks an instance can
 * serve; a callback whose cast does not match the stored target throws ClassCastException. The
 * largest paths are the DASH manifest loader callbacks (start, complete, error, cancel), which
 * feed results, retries and clock sync into a DashSource. Other paths handle ad-phase loading,
 * MRAID interstitial view events, card transition states, scroll snapping and URL opening.
 * `target` is the only shared state, and loadAmazonAd overwrites it with the load result.
 */
package app.adapters

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import androidx.media3.common.b_2
import animation.AnimationStates
import animation.DecaySpec
import audio.AudioEventTask
import audio.AudioRenderer
import calls.AdaptedCall
import calls.Call
import calls.CallAdapter
import calls.CallListener
import calls.ContinuationCallback
import cards.AdLoadError
import cards.CardParams
import cards.Direction
import cards.TransitionConfig
import cards.TransitionEvent
import cards.TransitionType
import com.amazon.device.ads.DTBAdSize
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.adapters.ironsource.IronSourceNetwork
import com.appodeal.ads.context.g_2
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.parameters.ConsentUpdateRequestParametersAsync
import com.ironsource.mediationsdk.logger.IronSourceError
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2
import com.my.target.common.models.IAdLoadingError
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.InitListener
import com.verve.ng.sdk.NextGenError
import com.verve.ng.sdk.utils.browser.BrowserActivity
import com.verve.ng.sdk.views.p_2
import compat.ContentInfoBase
import config.Options
import content.ContentInfoApi25
import dash.DashSource
import dash.IsoTimeParser
import errors.ErrorSink
import failures.FailureListener
import fullscreen.AdTask
import fullscreen.FullscreenAd
import iab.IabFailure
import io.bidmachine.media3.common.ParserException
import io.bidmachine.media3.datasource.DataSourceException
import io.bidmachine.media3.datasource.HttpDataSource.CleartextNotPermittedException
import io.bidmachine.media3.exoplayer.dash.DashManifestStaleException
import io.bidmachine.media3.exoplayer.upstream.Loader.UnexpectedLoaderException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine
import links.OpenCallback
import logging.Logger
import manifest.StreamManifest
import media.MediaLog
import media.MediaTime
import mime.MimeTypeUtils
import mraid.AdViewListener
import mraid.AdWebView
import mraid.MraidAd
import mraid.MraidLog
import nextgen.NgLog
import nextgen.RewardedListener
import nextgen.UrlHandler
import phases.AdPhase
import phases.AdPhaseListener
import phases.AdPhasesController
import phases.ControllerCallback
import platform.Platform
import player.PlayerUtils
import retry.LoadErrorAction
import rewarded.RewardedViewModel
import scroll.ScrollingScope
import sdk.NextGenSdk
import snapping.AnimationResult
import snapping.Approach
import snapping.ApproachAnimation
import source.LoadInfo
import status.AdStatus
import storage.SessionStorage
import store.DefaultStore
import store.StoreListener
import timeout.Timeouts
import transition.TransitionStates
import transition.ViewState
import upstream.LoadErrorActions
import upstream.LoadTask
import upstream.LoaderCallback
import upstream.ManifestLoadTask
import util.Callbacks
import app.util5.MainThread

/**
 * One class serves every listener role listed here. Within these methods only onError looks at
 * `kind`; every other callback relies on the constructor having stored a target of the right type.
 */
class CallbackRouter : StoreListener, RewardedListener, CallAdapter, ApproachAnimation, TransitionStates,
                       AdPhaseListener, InitListener, NativeAd.NativeAdListener,
                       IUnityAdsLoadListener, AdShowListener, k_2,
                       FailureListener, LoaderCallback, AdViewListener {

    /**
     * Set once by each constructor. Within this class only onError reads it: a value of 2 selects
     * ErrorSink, and any other value selects p_2.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so callers may replace it after construction. loadAmazonAd stores its
     * result here and reads it back on later calls.
     */
    @JvmField
    var target: Any? = null

    /** Creates a router without a forwarding target. */
    constructor(kind: Int) {
        this.kind = kind
    }

    /** Wraps any object as the forwarding target. */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * toMutableMap makes a new map, so later edits through the router do not write back into
     * options.settings.
     */
    constructor(options: Options) {
        this.kind = 5
        target = options.settings.toMutableMap()
    }

    constructor(params: CardParams) {
        this.kind = 6
        target = params
    }

    constructor(cookieManager: CookieManager?) {
        this.kind = 24
        // The check runs before anything is stored, so a null manager fails construction and no
        // router is created.
        if (cookieManager == null) {
            throw NullPointerException("CookieManager can not be null")
        }
        target = cookieManager
    }

    constructor(context: Context?) {
        this.kind = 22
        // handleUrl casts the target back to UrlHandler and takes the Context from it, so only
        // routers built this way can handle URLs.
        target = UrlHandler(context)
    }

    constructor(sessionStorage: SessionStorage) {
        this.kind = 15
        target = sessionStorage
    }

    constructor(callback: UnifiedNativeCallback) {
        this.kind = 12
        target = callback
    }

    // The consent manager is only required, not kept.
    constructor(consentManager: ConsentManager, contextProvider: g_2) {
        // The target is the context provider; requestConsentInfo passes this router into the
        // request builder.
        this.kind = 14
        target = contextProvider
    }

    constructor(externalLinkHandler: u0_2) {
        this.kind = 18
        target = externalLinkHandler
    }

    constructor() {
        this.kind = 1
        // The no-argument constructor uses kind 1 and creates a fresh DefaultStore(0), so stores
        // are never shared between instances.
        target = DefaultStore(0)
    }

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        this.kind = 27
        // Both branches receive the same three arguments; only the implementation class depends on
        // the API level, with 25 and above getting ContentInfoApi25.
        if (Build.VERSION.SDK_INT >= 25) {
            target = ContentInfoApi25(contentUri, description, linkUri)
        } else {
            target = ContentInfoBase(contentUri, description, linkUri)
        }
    }

    /**
     * The error is always logged first. If the renderer's dispatcher has no handler, the event
     * stops there and no AudioEventTask is posted.
     */
    fun onAudioSinkError(e: Exception) {
        MediaLog.e("MediaCodecAudioRenderer", "Audio sink error", e)
        val eventDispatcher = (target as AudioRenderer).eventDispatcher
        val handler = eventDispatcher.handler
        if (handler != null) {
            handler.post(AudioEventTask(eventDispatcher, e, 1))
        }
    }

    /**
     * Returns one of three PlayerUtils.capabilities values, which differ only in their first
     * argument. A null or non-image value in format.m gives 0. An image type that decodes on this
     * platform gives 4, and any other image type gives 1. For example, "image/avif" gives 4 when
     * sdkInt is 34 and 1 when it is 33.
     */
    fun supportsFormat(format: b_2): Int {
        val mimeType = format.m
        if (mimeType != null && MimeTypeUtils.isImage(mimeType)) {
            val sampleMimeType = format.m
            val sdkInt = Platform.sdkInt
            // Decoding of some image formats depends on the platform version.
            when (sampleMimeType) {
                "image/avif" -> if (sdkInt >= 34) {
                    return PlayerUtils.capabilities(4, 0, 0, 0)
                }
                "image/heic", "image/heif" -> if (sdkInt >= 26) {
                    return PlayerUtils.capabilities(4, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" ->
                    return PlayerUtils.capabilities(4, 0, 0, 0)
            }
            // Reached for image types not listed above, and for AVIF, HEIC or HEIF on platform
            // versions below their thresholds.
            return PlayerUtils.capabilities(1, 0, 0, 0)
        }
        return PlayerUtils.capabilities(0, 0, 0, 0)
    }

    /**
     * Forwards to the u0_2 target stored by the kind-18 constructor.
     */
    override fun a(url: String) {
        (target as u0_2).a(url)
    }

    override fun onStatus(status: String?) {
    }

    override fun onMessage(message: String?) {
    }

    /**
     * Only logs and forwards; the ad's ready and closed flags are left as they are. A null
     * listener drops the event.
     */
    override fun onViewShown() {
        MraidLog.d("MraidInterstitial", "ViewListener - onShown")
        (target as MraidAd).listener?.onShown()
    }

    /**
     * Returns the wrapper at once, before any response arrives. The call is enqueued with a
     * CallListener bound to that same wrapper, so the result is delivered through the object the
     * caller already holds.
     */
    override fun adapt(call: Call): Any {
        val adaptedCall = AdaptedCall(call)
        call.enqueue(CallListener(adaptedCall, 0))
        return adaptedCall
    }

    override fun onViewPlayVideo(url: String?) {
        MraidLog.d("MraidInterstitial", "ViewListener - onPlayVideo (%s)", url)
    }

    /**
     * Only sets the flag. onFormClosed and onRewardedError are the methods that clear it again.
     */
    override fun onRewarded() {
        (target as RewardedViewModel).rewarded = true
    }

    /**
     * For Appear, reads the target's config for this event. With no config, type and direction
     * stay null and buildTransition returns ViewState(view). A config without a direction defaults
     * to Left. Disappear starts from the view's current state.
     */
    override fun startState(view: View, eventType: TransitionEvent): ViewState = when (eventType) {
        TransitionEvent.Appear -> {
            val cardVisibilityState = (target as CardParams).transitions[eventType] as TransitionConfig?
            var direction: Direction? = null
            val type = cardVisibilityState?.type
            if (cardVisibilityState != null) {
                direction = cardVisibilityState.direction ?: Direction.Left
            }
            buildTransition(view, type, direction)
        }
        TransitionEvent.Disappear -> {
            ViewState(view)
        }
    }

    /**
     * Only the load duration is forwarded; the cancel flag and the elapsed time are not used.
     */
    override fun onLoadCanceled(loadable: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val manifestLoad = loadable as ManifestLoadTask
        (target as DashSource).onManifestCanceled(manifestLoad, loadDurationMs)
    }

    override fun onLoadCompleted(
        loadable: LoadTask,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
    ) {
        // Completion is reported to the dispatcher before the manifest is checked, so a manifest
        // rejected below as stale still counts as a completed load.
        val manifestLoad = loadable as ManifestLoadTask
        val source = target as DashSource
        val counter = LoadInfo.counter
        val taskId = manifestLoad.taskId
        val dataSource = manifestLoad.dataSource
        val lastUri = dataSource.lastUri
        val loadInfo = LoadInfo(dataSource.headers, loadDurationMs)
        source.eventDispatcher.loadCompleted(loadInfo, manifestLoad.dataType, -1, null, 0, null, TIME_UNSET, TIME_UNSET)
        val manifest = manifestLoad.result as StreamManifest
        val oldManifest = source.manifest
        // With no earlier manifest the count is 0, the scan below is skipped and periodIndex stays
        // 0.
        val previousPeriodCount = if (oldManifest == null) 0 else oldManifest.periods.size
        val newFirstPeriodStartTimeMs = manifest.getPeriod(0).startMs
        // Counts the earlier manifest's leading periods that start before the new first period,
        // which are the periods dropped from the window. Example: old starts at 0, 10000 and 20000
        // ms, with the new first period at 10000, gives periodIndex 1.
        var periodIndex = 0
        while (periodIndex < previousPeriodCount) {
            if (source.manifest.getPeriod(periodIndex).startMs >= newFirstPeriodStartTimeMs) {
                break
            }
            periodIndex++
        }
        var windowChangingImplicitly = false
        // The sync and staleness checks apply only to dynamic manifests; static ones are adopted
        // directly.
        if (manifest.dynamic) {
            // More old periods remaining than the new manifest holds means it is missing periods
            // that the window still has. Example: 3 old periods, periodIndex 0, and 2 new periods
            // gives 3 > 2, so the window is flagged.
            if (previousPeriodCount - periodIndex > manifest.periods.size) {
                MediaLog.w(
                    "DashMediaSource",
                    "Loaded out of sync manifest",
                )
                windowChangingImplicitly = true
            } else if ((
                    source.expiredPublishTimeUs != TIME_UNSET &&
                        manifest.publishTimeMs * 1000L <= source.expiredPublishTimeUs
                )) {
                MediaLog.w(
                    "DashMediaSource",
                    "Loaded stale dynamic manifest: " +
                        manifest.publishTimeMs +
                        ", " +
                        source.expiredPublishTimeUs,
                )
                windowChangingImplicitly = true
            } else {
                // A manifest that passes both checks resets the counter, so later stale loads get
                // a full set of retries again.
                source.staleReloadAttempt = 0
            }

            if (windowChangingImplicitly) {
                // Out-of-sync or stale manifest: retry up to the policy's minimum retry count.
                if (source.staleReloadAttempt++
                    < source.errorPolicy.getMinimumRetryCount(
                        manifestLoad.dataType,
                    )
                ) {
                    val retryDelayMs: Long = PlayerUtils.backoffDelay(source.staleReloadAttempt, 1, 1000, 5000)
                    source.handler.postDelayed(source.refreshRunnable, retryDelayMs)
                    return
                }
                // Nothing is thrown here; the error is only stored on the source, and the earlier
                // manifest stays in place.
                source.fatalError = DashManifestStaleException()
                return
            }
        }
        // loadPending stays true only if it was already true and the new manifest is dynamic. The
        // load start time is rebuilt from the end time minus the duration.
        source.manifest = manifest
        source.loadPending = source.loadPending and manifest.dynamic
        source.loadStartMs = elapsedRealtimeMs - loadDurationMs
        source.loadEndMs = elapsedRealtimeMs
        // Advances the id base by the number of dropped leading periods computed above.
        source.firstPeriodId += periodIndex

        // Reference equality means the URI is updated only if manifestUri is still the exact
        // object this request used. A manifestUri replaced in the meantime is left alone. The
        // manifest's own location wins over the data source's last URI.
        synchronized(source.uriLock) {
            if (manifestLoad.dataRequest.uri === source.manifestUri) {
                val location: Uri? = source.manifest.location
                source.manifestUri = location ?: manifestLoad.dataSource.lastUri
            }
        }

        val currentManifest = source.manifest
        // Clock sync runs once for dynamic manifests, while no offset is known yet. Once
        // elapsedOffsetMs is set, later loads go straight to processManifest.
        if (currentManifest.dynamic && source.elapsedOffsetMs == TIME_UNSET) {
            val utcTiming = currentManifest.utcTiming
            if (utcTiming != null) {
                val scheme = utcTiming.b
                // Direct schemes are resolved from utcTiming.c without another request. A parse
                // failure goes to onUtcError, and processManifest is not called from here in that
                // case.
                if (Objects.equals(scheme, "urn:mpeg:dash:utc:direct:2014") ||
                    Objects.equals(scheme, "urn:mpeg:dash:utc:direct:2012")
                ) {
                    try {
                        source.elapsedOffsetMs = MediaTime.parseDateTime(
                            utcTiming.c,
                        ) - source.loadEndMs
                        source.processManifest(true)
                    } catch (e2: ParserException) {
                        source.onUtcError(e2)
                    }
                    // The HTTP-ISO and HTTP-xsdate schemes share resolveUtcHttp and differ only in
                    // the parser passed in. The NTP schemes use loadNtpOffset. Each of these paths
                    // returns without calling processManifest here.
                    return
                } else if (Objects.equals(scheme, "urn:mpeg:dash:utc:http-iso:2014") ||
                    Objects.equals(scheme, "urn:mpeg:dash:utc:http-iso:2012")
                ) {
                    source.resolveUtcHttp(utcTiming, IsoTimeParser())
                    return
                } else if (Objects.equals(scheme, "urn:mpeg:dash:utc:http-xsdate:2014") ||
                    Objects.equals(scheme, "urn:mpeg:dash:utc:http-xsdate:2012")
                ) {
                    source.resolveUtcHttp(utcTiming, com.appodeal.ads.utils.reflection.a_2(0))
                    return
                } else if (Objects.equals(scheme, "urn:mpeg:dash:utc:ntp:2014") ||
                    Objects.equals(scheme, "urn:mpeg:dash:utc:ntp:2012")
                ) {
                    source.loadNtpOffset()
                    return
                } else {
                    // Any other scheme string is reported as an error instead of being ignored.
                    source.onUtcError(IOException("Unsupported UTC timing scheme"))
                    return
                }
            } else {
                // A dynamic manifest with no timing element falls back to the NTP offset.
                source.loadNtpOffset()
                return
            }
        }
        // Reached for static manifests, and for dynamic ones whose clock offset is already known.
        source.processManifest(true)
    }

    /**
     * Returns at the first queued phase that is not loaded, so the controller is completed only
     * after every phase reports loaded. An empty queue completes at once. The listener is notified
     * only if controller.state.d(true) returns true.
     */
    override fun onAdPhaseLoaded(phase: AdPhase) {
        val controller = target as AdPhasesController
        Logger.log(controller.logTag, false, "onAdPhaseLoaded (%s)", phase)
        val iterator = (controller.phases as ConcurrentLinkedQueue<AdPhase>).iterator()
        while (iterator.hasNext()) {
            val loadedPhase = iterator.next()
            if (!loadedPhase.loader.isLoaded()) {
                return
            }
        }
        controller.onAllPhasesLoaded()
        if (controller.state.d(true)) {
            controller.listener.onControllerLoaded(controller)
            return
        }
    }

    /**
     * Appear ends at ViewState(1, 0, 0), in the same argument order buildTransition uses (alpha,
     * then x, then y). Disappear reads its own config and reverses its direction with opposite();
     * a missing direction becomes Left.opposite().
     */
    override fun endState(
        view: View,
        eventType: TransitionEvent,
    ): ViewState = when (eventType) {
        TransitionEvent.Appear -> ViewState(1.0f, 0.0f, 0.0f)
        TransitionEvent.Disappear -> {
            val cardVisibilityState = (target as CardParams).transitions[eventType] as TransitionConfig?
            var direction: Direction? = null
            val type = cardVisibilityState?.type
            if (cardVisibilityState != null) {
                direction = (cardVisibilityState.direction ?: Direction.Left).opposite()
            }
            buildTransition(view, type, direction)
        }
    }

    override fun onViewShowFailed(error: IabFailure?) {
        MraidLog.d(
            "MraidInterstitial",
            "ViewListener - onShowFailed: %s",
            error,
        )

        // Unlike the load-failure path, this path goes through notifyShowFailed instead of calling
        // the listener directly. The view is dismissed before the flags change.
        val mraidAd = target as MraidAd
        MraidAd.dismissView(mraidAd)

        mraidAd.ready = false
        mraidAd.failed = true
        mraidAd.notifyShowFailed(error)
    }

    override fun onLoadStarted(loadable: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {
        val manifestLoad = loadable as ManifestLoadTask
        val source = target as DashSource

        val loadInfo: LoadInfo
        // The first attempt describes the load from its request. A retry describes it from the
        // data source's headers and the elapsed duration. retryCount is passed through to the
        // dispatcher either way.
        if (retryCount == 0) {
            val counter = LoadInfo.counter
            val taskId = manifestLoad.taskId
            val dataRequest = manifestLoad.dataRequest
            loadInfo = LoadInfo(dataRequest)
        } else {
            val counter = LoadInfo.counter
            val taskId = manifestLoad.taskId
            val dataSource = manifestLoad.dataSource
            val lastUri = dataSource.lastUri
            loadInfo = LoadInfo(dataSource.headers, loadDurationMs)
        }
        source.eventDispatcher.loadStarted(
            loadInfo,
            manifestLoad.dataType,
            -1,
            null,
            0,
            null,
            TIME_UNSET,
            TIME_UNSET,
            retryCount,
        )
    }

    override fun onLoadError(
        loadable: LoadTask,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        exception: IOException,
        errorCount: Int,
    ): LoadErrorAction {
        val manifestLoad = loadable as ManifestLoadTask
        val source = target as DashSource

        val counter = LoadInfo.counter
        val taskId = manifestLoad.taskId
        val dataSource = manifestLoad.dataSource
        val lastUri = dataSource.lastUri
        val loadInfo = LoadInfo(dataSource.headers, loadDurationMs)
        val dataType = manifestLoad.dataType

        // Parser, file-not-found, cleartext and unexpected-loader errors skip this block, leave
        // retryDelayMs at TIME_UNSET, and so are never retried.
        var retryDelayMs = TIME_UNSET
        if (exception !is ParserException && exception !is FileNotFoundException &&
            exception !is CleartextNotPermittedException &&
            exception !is UnexpectedLoaderException
        ) {
            val reasonCode: Int = DataSourceException.c
            var cause: Throwable? = exception
            // Walks the cause chain. Finding a DataSourceException whose b equals 2008 stops the
            // walk with no retry. Reaching the end of the chain sets a backoff delay based on
            // errorCount.
            while (true) {
                if (cause == null) {
                    retryDelayMs = PlayerUtils.backoffDelay(errorCount, 1, 1000, 5000)
                    break
                }
                if (cause is DataSourceException && cause.b == 2008) {
                    break
                }
                cause = cause.cause
            }
        }

        val retryAction: LoadErrorAction = if (retryDelayMs == TIME_UNSET) {
            LoadErrorActions.DONT_RETRY
        } else {
            LoadErrorAction(0, retryDelayMs, 0.toByte())
        }

        // The error is reported as canceled exactly when no retry is scheduled.
        val wasCanceled = !retryAction.isRetry()
        source.eventDispatcher.loadError(loadInfo, dataType, exception, wasCanceled)
        return retryAction
    }

    override fun onViewLoaded(view: AdWebView?) {
        MraidLog.d(
            "MraidInterstitial",
            "ViewListener - onLoaded",
        )

        val mraidAd = target as MraidAd
        // ready is set before the listener runs, so the listener already sees the ad as ready;
        // failed is not cleared here.
        mraidAd.ready = true
        mraidAd.listener?.onInterstitialLoaded(mraidAd)
    }

    /**
     * The target is cast as nullable, so a null target silently drops these ad events instead of
     * throwing.
     */
    override fun onAdClicked(molocoAd: MolocoAd) {
        (target as AdShowListener?)?.onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (target as AdShowListener?)?.onAdHidden(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        (target as AdShowListener?)?.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (target as AdShowListener?)?.onAdShowSuccess(molocoAd)
    }

    override fun onClick(nativeAd: NativeAd) {
        (target as UnifiedNativeCallback).onAdClicked()
    }

    /**
     * A kind of 2 routes to ErrorSink; every other kind casts the target to p_2.
     */
    override fun onError(e: Exception) {
        when (kind) {
            2   -> (target as ErrorSink).report(e)
            else -> (target as p_2).invokeOnLoadFailed(e)
        }
    }

    /**
     * Closing the form clears both the showing and the rewarded flags, so a reward is not carried
     * over to the next show.
     */
    override fun onFormClosed() {
        (target as RewardedViewModel).apply {
            showing = false
            rewarded = false
        }
    }

    /**
     * The shared init flag is updated before the listener is told. The network's error code is
     * translated with mapError.
     */
    override fun onInitFailed(e: IronSourceError) {
        IronSourceNetwork.b().set(false)
        target.let {
            (it as AdNetworkInitializationListener).run {
                onInitializationFailed(IronSourceNetwork.mapError(e.errorCode))
            }
        }
    }

    override fun onInitSuccess() {
        IronSourceNetwork.b().set(true)
        target.let {
            (it as AdNetworkInitializationListener).run {
                onInitializationFinished()
            }
        }
    }

    /**
     * A missing banner gives empty title, description and call-to-action strings and a null
     * rating.
     */
    override fun onLoad(nativePromoBanner: NativePromoBanner, nativeAd: NativeAd) {
        (target as UnifiedNativeCallback).onAdLoaded(
            com.appodeal.ads.adapters.mobilefuse.native_ad.d_2(
                nativeAd,
                nativeAd.banner?.title.orEmpty(),
                nativeAd.banner?.description.orEmpty(),
                nativeAd.banner?.ctaText.orEmpty(),
                nativeAd.banner?.rating
            )
        )
    }

    /**
     * Every no-ad result is reported as NoFill; the SDK's message and code only go to printError.
     */
    override fun onNoAd(error: IAdLoadingError, nativeAd: NativeAd) {
        val cb: UnifiedAdCallback = target as UnifiedNativeCallback
        cb.printError(error.getMessage(), error.getCode())
        cb.onAdLoadFailed(LoadingError.NoFill)
    }

    override fun onShow(nativeAd: NativeAd) {
        // no op
    }

    /**
     * The placement id is not used; every load success goes to the same callback.
     */
    override fun onUnityAdsAdLoaded(placementId: String?) {
        (target as UnifiedFullscreenAdCallback).onAdLoaded()
    }

    /**
     * Each listed error has its own LoadingError. An unlisted or null error passes null to
     * onAdLoadFailed.
     */
    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        errorMessage: String?,
    ) {
        (target as UnifiedFullscreenAdCallback).apply {
            printError(errorMessage, error)
            onAdLoadFailed(
                when (error) {
                    UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> LoadingError.IncorrectAdunit
                    UnityAds.UnityAdsLoadError.TIMEOUT -> LoadingError.TimeoutError
                    UnityAds.UnityAdsLoadError.INITIALIZE_FAILED -> LoadingError.RequestVerificationFailed
                    UnityAds.UnityAdsLoadError.NO_FILL -> LoadingError.NoFill
                    UnityAds.UnityAdsLoadError.INTERNAL_ERROR -> LoadingError.InternalError
                    else -> null
                }
            )
        }
    }

    override fun onVideoComplete(nativeAd: NativeAd) {
    }

    override fun onVideoPause(nativeAd: NativeAd) {
    }

    override fun onVideoPlay(nativeAd: NativeAd) {
    }

    /**
     * The failed phase is always logged, passed to a ControllerCallback and removed before the
     * controller state is examined.
     */
    override fun onAdPhaseFailToLoad(phase: AdPhase, error: AdLoadError) {
        val controller = target as AdPhasesController
        val logTag = controller.logTag
        val listener = controller.listener
        Logger.log(
            logTag,
            true,
            "onAdPhaseFailToLoad (%s) - %s",
            phase,
            error,
        )
        Logger.log(
            controller.logTag,
            false,
            "removeAndDestroyAdPhaseController (%s)",
            phase,
        )
        Callbacks.dispatch(phase, ControllerCallback(controller, 1))
        controller.removePhase(phase)

        val loadState = controller.state
        // When loadState.c() is false, the controller only reports a load failure if
        // loadState.d(false) returns true. When it is true, a set d flag dispatches an error
        // naming the cache type and aborts the controller.
        if (loadState.c()) {
            if ((loadState.d as AtomicBoolean).get()) {
                Callbacks.dispatch(
                    AdLoadError("Fail to load after show (CacheType - " + controller.config.cacheType + ") - " + error),
                    ControllerCallback(controller, phase),
                )
                controller.abort()
                return
            }
            // compareAndSet lets only one caller switch the flag from false to true, so Expired is
            // set at most once. Later failures skip the expiry path.
            val compareAndSet = (loadState.m as AtomicBoolean).compareAndSet(false, true)
            val expired = AdStatus.Expired
            if (compareAndSet) {
                loadState.a(expired)
            }
            if (compareAndSet) {
                // The ad is held weakly. If it has been collected, no expiry notice is posted. The
                // ad's own flag is also flipped only once before AdTask(ad, 6) is posted to the
                // main thread.
                val ad = (listener.adRef as WeakReference<*>).get() as FullscreenAd?
                if (ad != null) {
                    val adState = ad.state
                    val adCompareAndSet = (adState.m as AtomicBoolean).compareAndSet(false, true)
                    if (adCompareAndSet) {
                        adState.a(expired)
                    }
                    if (adCompareAndSet) {
                        Logger.log(
                            ad.logTag,
                            false,
                            "notifyAdExpired",
                        )
                        MainThread.post(AdTask(ad, 6))
                        return
                    }
                }
            }
        } else if (loadState.d(false)) {
            listener.onControllerLoadFailed(controller, error)
            return
        }
    }

    override fun onViewClose() {
        MraidLog.d("MraidInterstitial", "ViewListener - onClose")

        // The view is dismissed on every call. The closed flag lets the listener and the optional
        // destroy run only on the first close.
        val mraidAd = target as MraidAd
        MraidAd.dismissView(mraidAd)
        if (!mraidAd.closed) {
            mraidAd.ready = false
            mraidAd.closed = true
            mraidAd.listener?.onClose()
            if (mraidAd.destroyOnClose) {
                mraidAd.destroy()
            }
        }
    }

    /**
     * Valid only when the target holds a Type; any other target throws on the cast.
     */
    override fun responseType(): Type = target as Type

    /**
     * Resets the same flags as onFormClosed, then logs the error message.
     */
    override fun onRewardedError(error: NextGenError) {
        (target as RewardedViewModel).apply {
            showing = false
            rewarded = false
        }
        NgLog.e("RewardedViewModel", error.message, null)
    }

    override fun onViewLoadFailed(error: IabFailure?) {
        MraidLog.d("MraidInterstitial", "ViewListener - onLoadFailed: %s", error)

        // Mirrors onViewShowFailed, except the listener is called directly and may be null.
        val mraidAd = target as MraidAd
        MraidAd.dismissView(mraidAd)
        mraidAd.ready = false
        mraidAd.failed = true
        mraidAd.listener?.onInterstitialLoadFailed(error)
    }

    /**
     * The signed value passed first is |offset| with the velocity's sign. For example, offset -120
     * with velocity 300 gives 120, and velocity 0 gives 0 because signum(0) is 0. The decay spec
     * comes from the target.
     */
    override suspend fun approach(
        scope: ScrollingScope,
        offset: Float,
        velocity: Float,
        onAnimationStep: Function1<Float, Unit>,
    ): AnimationResult {
        val animationState = AnimationStates.create(0.0f, 28, velocity)
        val abs = Math.abs(offset)
        return Approach.animate(
            scope,
            Math.signum(velocity) * abs,
            offset,
            animationState,
            target as DecaySpec,
            onAnimationStep,
        ) as AnimationResult
    }

    /**
     * Forwards the URL and callback unchanged; this router does not open the browser itself.
     */
    override fun onViewOpenBrowser(view: AdWebView?, url: String?, callback: OpenCallback?) {
        MraidLog.d("MraidInterstitial", "ViewListener - onOpenBrowser (%s)", url)
        (target as MraidAd).listener?.onInterstitialOpenBrowser(url, callback)
    }

    override fun onViewExpired(error: IabFailure?) {
        MraidLog.d("MraidInterstitial", "ViewListener - onExpired: %s", error)
        (target as MraidAd).listener?.onInterstitialExpired(error)
    }

    // Only the first load is performed; its result is kept and returned to later callers.
    suspend fun loadAmazonAd(size: DTBAdSize, timeoutMs: Long): Serializable? {
        // A stored non-null result is returned as is. A null result is never stored as a value, so
        // a load that yields null lets the next call load again.
        if (target as Pair<*, *>? != null) {
            logInternal("AmazonAdLoader", "all load calls except the first one are ignored")
            return target as Pair<*, *>?
        }

        // The load runs under a deadline of timeoutMs, and its result is stored before it is
        // returned.
        val pair = Timeouts.withDeadline(
            timeoutMs,
            com.appodeal.ads.adapters.applovin_max.mediation.amazon.d_2(size, null),
        ) as Pair<*, *>?
        target = pair
        return pair
    }

    /**
     * Suspends until the ContinuationCallback resumes the continuation with the outcome of the
     * consent update request.
     */
    suspend fun requestConsentInfo(
        appKey: String?,
        tagForUnderAgeOfConsent: Boolean,
        publisherId: String?,
        publisherName: String?,
    ): Result<Any?> = suspendCancellableCoroutine { continuation ->
        val builder = ConsentUpdateRequestParametersAsync(
                       appKey,
                       tagForUnderAgeOfConsent,
                       publisherId,
                       publisherName,
                       com.appodeal.ads.regulator.usecases.d_2(this, null, 0))
        ConsentManager.requestConsentInfoUpdate(builder, ContinuationCallback(continuation))
    }

    fun handleUrl(str: String?) {
        val urlHandler = target as UrlHandler
        val context: Context = urlHandler.context
        val browserPackage: String? = null
        if (!TextUtils.isEmpty(null)) {
            throw NullPointerException()
        }

        // Null or empty input does nothing.
        if (TextUtils.isEmpty(str)) {
            return
        }

        NgLog.i("UrlHandler", "Handling url: $str")
        val uri = Uri.parse(str)
        val scheme = uri.scheme
        val host = uri.host
        // The lowercased full string catches store links without a scheme. For example,
        // "play.google.com/store" parses with no host, but the prefix check still matches it.
        val str2 = uri.toString().lowercase(Locale.ROOT)

        if ("play.google.com".equals(host, ignoreCase = true) ||
            "market.android.com".equals(host, ignoreCase = true) ||
            "market".equals(scheme, ignoreCase = true) ||
            str2.startsWith("play.google.com") ||
            str2.startsWith("market.android.com/")
        ) {
            urlHandler.openExternal(uri)
            return
        }

        if (!"http".equals(scheme, ignoreCase = true) &&
            !"https".equals(scheme, ignoreCase = true)
        ) {
            if (!TextUtils.isEmpty(scheme)) {
                urlHandler.openExternal(uri)
            }
            return
        }

        if ("internal".equals(browserPackage, ignoreCase = true)) {
            try {
                val url = uri.toString()
                val activityFlag = BrowserActivity.h
                val intent = Intent(context, BrowserActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("KEY_CTA_URL", url)
                context.startActivity(intent)
            } catch (e: RuntimeException) {
                NgLog.e("IntentHandler", e.message, null)
            }
            return
        }

        // The warning only logs; handling continues whether or not the SDK is initialized.
        if (!NextGenSdk.initialized) {
            Log.v("NextGen", "NextGen SDK is not initiated yet. Please initiate it before using getBrowserManager()")
        }
        // With no configured browser packages, links go to external handling.
        if (NextGenSdk.browserManager.packages.isEmpty()) {
            urlHandler.openExternal(uri)
            return
        }

        if (!NextGenSdk.initialized) {
            Log.v("NextGen", "NextGen SDK is not initiated yet. Please initiate it before using getBrowserManager()")
        }
        // Use the first configured browser package that can open the url.
        val iterator = NextGenSdk.browserManager.packages.listIterator()
        var validIntent: Intent? = null
        while (iterator.hasNext() && validIntent == null) {
            val packageName = iterator.next() as String
            // Blank package names are skipped. The loop stops at the first package whose intent
            // canResolve accepts.
            if (!TextUtils.isEmpty(packageName.trim { it <= ' ' })) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage(packageName)
                if (urlHandler.canResolve(intent)) {
                    validIntent = intent
                }
            }
        }

        // If no configured package can open the link, it falls back to external handling.
        if (validIntent == null) {
            urlHandler.openExternal(uri)
            return
        }

        // Launch failures are logged and not rethrown.
        try {
            context.startActivity(validIntent)
        } catch (e: RuntimeException) {
            NgLog.e("IntentHandler", e.message, null)
        }
    }

    companion object {
        /**
         * Marks "no value" for times and delays; the code compares against it and never uses it in
         * arithmetic.
         */
        private const val TIME_UNSET = -9223372036854775807L

        /**
         * Filled lazily by getInstance; because the field is public, direct writes replace the
         * shared router.
         */
        @JvmField
        var sharedInstance: CallbackRouter? = null

        @Synchronized
        @JvmStatic
        fun getInstance(): CallbackRouter {
            var instance = sharedInstance
            if (instance == null) {
                // The shared router has kind 0 and no target, so callbacks that cast the target
                // fail on it.
                instance = CallbackRouter(0)
                sharedInstance = instance
            }
            return instance
        }

        /**
         * Fade keeps the current translation and sets alpha to 0. Slide offsets by one measured
         * size: Left gives x = width, Right gives -width, Top gives y = height, and Bottom gives
         * -height. Example: width 300 with Left gives (alpha, 300, translationY). A view not yet
         * measured has size 0, so there is no offset. A null direction or any other type gives
         * ViewState(view).
         */
        @JvmStatic
        fun buildTransition(view: View, type: TransitionType?, direction: Direction?): ViewState =
            when (type) {
                TransitionType.Fade -> ViewState(0.0f, view.translationX, view.translationY)
                TransitionType.Slide -> direction?.let { slideDirection ->
                    val from = when (slideDirection) {
                        Direction.Left -> view.measuredWidth.toFloat()
                        Direction.Right -> -view.measuredWidth.toFloat()
                        else -> view.translationX
                    }

                    val to = when (slideDirection) {
                        Direction.Top -> view.measuredHeight.toFloat()
                        Direction.Bottom -> -view.measuredHeight.toFloat()
                        else -> view.translationY
                    }

                    ViewState(
                        view.alpha,
                        from,
                        to,
                    )
                } ?: ViewState(view)

                else -> ViewState(view)
            }
    }
}
