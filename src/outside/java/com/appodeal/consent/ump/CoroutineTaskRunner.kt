/*
 * Runs one of thirty suspending task bodies chosen by taskId, covering consent form loading,
 * client-metrics startup and recording, ILRD session and event storage, bid-token fetching, flow
 * forwarding, media cache lookup, and MRAID, VAST, template and companion ad events. Each instance
 * fixes two captured values, state and arg, at construction, and each branch casts them to the
 * types it expects. The invoke parameter data is read only by branches that get a value from their
 * caller, such as a producer scope, flow collector, collected element or touch scope. Branches 11,
 * 23 and 26 build new runners with ids 13, 10 and 25 and hand them to flow or collectLatest, so
 * tasks chain into one another. Passing values that do not match the taskId fails with
 * ClassCastException at that branch's first cast.
 */
package com.appodeal.consent.ump

import actions.CloseAction
import actions.StartupTask
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.e_2
import androidx.room.t_2
import callbacks.ScopedCallback
import clock.MetricsClock
import com.appodeal.ads.CleanupAction
import com.appodeal.ads.ScheduledTask
import com.appodeal.ads.analytics.breadcrumbs.SuspendPredicate
import com.appodeal.ads.initializing.InitializingAdapter
import com.appodeal.ads.regulator.RequestScheduler
import com.google.android.ump.UserMessagingPlatform
import com.moloco.sdk.acm.AndroidClientMetrics
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.InitializationState
import com.moloco.sdk.acm.MetricsInitParams
import com.moloco.sdk.acm.TimerEvent
import com.moloco.sdk.acm.db.MetricType
import com.moloco.sdk.acm.db.MetricsDb
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.acm.services.ApplicationLifecycleHandler
import com.moloco.sdk.acm.services.MetricsLogger
import com.moloco.sdk.internal.FailureResult
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.SuccessResult
import com.moloco.sdk.internal.ilrd.IlrdAdEvent
import com.moloco.sdk.internal.ilrd.IlrdEventsRepository
import com.moloco.sdk.internal.ilrd.IlrdSdkEvent
import com.moloco.sdk.internal.ilrd.IlrdSession
import com.moloco.sdk.internal.ilrd.IlrdSessionTracker
import com.moloco.sdk.internal.ilrd.provider.IlrdEventProvider
import com.moloco.sdk.internal.publisher.ForwardingCollector
import com.moloco.sdk.internal.services.bidtoken.BidTokenDefaults
import com.moloco.sdk.internal.services.bidtoken.ServerBidTokenSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.LifecycleStateObserver
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaDownloadRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStream
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamCompleted
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidCallbacks
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidEventEmitter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.WebviewAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateWebViewClientImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.HandlerCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.TemplateEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.TemplateEventHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.UrlEventHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastMediaRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdClicked
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdCompleted
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdControllerEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdDismissed
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.LoadedAdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionEvent
import components.SharedComponent
import flows.MediaStatusPredicate
import gestures.TouchGestures
import listeners.ConsentFormLoadFailureListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import pointer.TouchScope
import app.util6.SdkUtils
import java.io.File

/**
 * Implementing suspend (Any?) -> Any? lets an instance stand in wherever a suspend lambda of that
 * shape is expected; the generic flow and function casts below are unchecked, hence the
 * suppression.
 */
@Suppress("UNCHECKED_CAST")
class CoroutineTaskRunner(
    private val taskId: Int,
    private val state: Any?,
    private val arg: Any?
) : suspend (Any?) -> Any? {

    /**
     * Most branches return Unit. Branches 8 and 10 return whatever collect returns, 23 returns the
     * first status accepted by its predicate, and 25 returns either the collect result or Unit.
     */
    override suspend fun invoke(data: Any?): Any? = when (taskId) {
        0 -> {
            val context = state as Context
            // invoke stays suspended until the success adapter or the failure listener, both of
            // which hold the continuation, resumes it; cancelling the caller's coroutine cancels
            // the wait.
            val formLoader = arg as ConsentFormLoader
            // Suspends until the consent form has loaded or failed to load
            suspendCancellableCoroutine<Any?> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    context,
                    InitializingAdapter(3, formLoader, continuation),
                    ConsentFormLoadFailureListener(continuation)
                )
            }
        }
        1 -> {
            // Only the context is read from the init params here; every component built below is
            // stored on AndroidClientMetrics.
            val context = (arg as MetricsInitParams).context
            try {
                val metricsDao = MetricsDb.getInstance(context).metricsDao()
                val clock = MetricsClock()
                val configAdapter = InitializingAdapter(AndroidClientMetrics.opsConfig, context)
                val scope = AndroidClientMetrics.scope
                // The scheduler and lifecycle tracker are assigned before the recorder is built
                // because the recorder is constructed from those stored fields.
                AndroidClientMetrics.requestScheduler =
                    RequestScheduler(configAdapter, AndroidClientMetrics.opsConfig, scope)
                val contextAdapter = InitializingAdapter(context)
                val processLifecycle = ProcessLifecycleOwner.get().lifecycle
                val lifecycleHandler = ApplicationLifecycleHandler(configAdapter, scope, contextAdapter)
                AndroidClientMetrics.applicationLifecycleTracker = SharedComponent(processLifecycle, lifecycleHandler)
                AndroidClientMetrics.recorder = SharedComponent(
                    metricsDao,
                    clock,
                    AndroidClientMetrics.requestScheduler,
                    AndroidClientMetrics.applicationLifecycleTracker
                )
                // The state is marked INITIALIZED before the pending config is drained, and only
                // after every component is assigned.
                AndroidClientMetrics.initializationState.set(InitializationState.INITIALIZED)
                // Reading and clearing pendingConfig under initMutex means a stored config is
                // applied at most once.
                AndroidClientMetrics.initMutex.withLock {
                    val pendingConfig = AndroidClientMetrics.pendingConfig
                    if (pendingConfig != null) {
                        AndroidClientMetrics.pendingConfig = null
                        MetricsLogger.debug("AndroidClientMetrics", "Updating config with pending config")
                        AndroidClientMetrics.updateConfig(pendingConfig)
                    }
                }
                // The startup task is launched only on the success path, and launch returns
                // without waiting for it.
                AndroidClientMetrics.scope.launch(
                    block = StartupTask(2, null) as suspend CoroutineScope.() -> Unit
                )
            } catch (e: IllegalStateException) {
                // This handler is listed before the generic Exception handler so database creation
                // failures are logged under their own tag. In both handlers, fields already
                // assigned before the throw keep their values while the state returns to
                // UNINITIALIZED.
                MetricsLogger.error("MetricsDb", "Unable to create metrics db", e)
                AndroidClientMetrics.initializationState.set(InitializationState.UNINITIALIZED)
            } catch (e: Exception) {
                MetricsLogger.error("AndroidClientMetrics", "Initialization error", e)
                AndroidClientMetrics.initializationState.set(InitializationState.UNINITIALIZED)
            }
            Unit
        }
        2 -> {
            // Records a count metric
            val recorder = state as SharedComponent
            // Tags are converted one by one into database tag form before recording.
            val event = arg as CountEvent
            SharedComponent.recordMetric(
                recorder,
                event.name,
                MetricType.COUNT,
                event.count,
                event.tags.map { SdkUtils.toDbEventTag(it) }
            )
            Unit
        }
        3 -> {
            // Records a timer metric
            val recorder = arg as SharedComponent
            // Unlike branch 2, this branch reads the recorder from arg and the event from state.
            val timerEvent = state as TimerEvent
            // Only a strictly positive duration is recorded under the event's own name. For
            // example, 250 is recorded as "load", while 0 or -5 goes to "negative_time_load".
            if (timerEvent.elapsedTime > 0L) {
                SharedComponent.recordMetric(
                    recorder,
                    timerEvent.name,
                    MetricType.TIMER,
                    timerEvent.elapsedTime,
                    timerEvent.tags.map { SdkUtils.toDbEventTag(it) }
                )
            } else {
                // Record negative duration as a separate metric
                SharedComponent.recordMetric(
                    recorder,
                    "negative_time_" + timerEvent.name,
                    MetricType.TIMER,
                    timerEvent.elapsedTime,
                    timerEvent.tags.map { SdkUtils.toDbEventTag(it) }
                )
            }
            Unit
        }
        4 -> {
            val tracker = state as IlrdSessionTracker
            // Builds a snapshot of the tracker's current id, data, active flag and start time.
            val ilrdSession = IlrdSession(
                tracker.sessionId(),
                tracker.sessionData(),
                tracker.isActive,
                tracker.startTimestampMillis
            )
            // The JSON snapshot overwrites whatever was previously stored under
            // "ilrd_session_store".
            val sessionString = Json.encodeToString(IlrdSession.serializer(), ilrdSession)
            MolocoLogger.info("IlrdEventsRepository", "Storing current session: $sessionString")
            (arg as IlrdEventsRepository).sessionStore.putString("ilrd_session_store", sessionString)
            Unit
        }
        5 -> {
            // The task name is logged before the wrapped block runs, so the log line appears even
            // if the block throws.
            MolocoLogger.info("IlrdScheduler", "Task ${(state as ScheduledTask).name as String} invoked")
            (arg as suspend () -> Any?).invoke()
            Unit
        }
        6 -> {
            val provider = state as IlrdEventProvider
            provider.events.emit(arg as IlrdAdEvent)
            Unit
        }
        7 -> {
            val provider = state as IlrdEventProvider
            provider.events.emit(arg as IlrdSdkEvent)
            Unit
        }
        8 -> {
            val source = state as MutableSharedFlow<Any?>
            // Collecting a shared flow does not complete normally, so this branch suspends,
            // forwarding each value to arg, until its coroutine is cancelled.
            source.collect(ForwardingCollector(arg, 0))
        }
        9 -> {
            // Logging the thread name before and after the fetch shows which thread ran it and how
            // long the suspending fetch took.
            ServerBidTokenSource.log("[Thread: ${Thread.currentThread().name}] Fetching token from server")
            (state as ServerBidTokenSource).fetchToken(
                arg as MetricsRecorder,
                BidTokenDefaults.defaultConfig,
                true,
                true
            )
            ServerBidTokenSource.log("[Thread: ${Thread.currentThread().name}] Finished fetching token from server")
            Unit
        }
        10 -> {
            // data is the inner state flow handed over by branch 11's collectLatest, and arg is
            // the producer scope that receives its values.
            val stateFlow = data as StateFlow<Any?>
            stateFlow.collect(ForwardingCollector(arg, 1))
        }
        11 -> {
            val producerScope = data as ProducerScope<Any?>
            // activeStateFlow holds state flows, not plain values.
            val stateFlows = (arg as SharedComponent).activeStateFlow as MutableStateFlow<Any?>
            // Forwards the values of the latest inner state flow to the producer
            stateFlows.collectLatest(CoroutineTaskRunner(10, null, producerScope) as suspend (Any?) -> Unit)
            // collectLatest cancels the previous inner collection whenever activeStateFlow
            // changes. If it switches from flow A to flow B, collection of A stops and only B's
            // values reach the producer.
            Unit
        }
        12 -> {
            val lifecycle = arg as Lifecycle
            val producerScope = data as ProducerScope<Any?>
            // The observer is given the producer scope.
            val observer = LifecycleStateObserver(producerScope)
            lifecycle.addObserver(observer)
            // awaitClose keeps the producer alive until its channel closes, then runs the cleanup
            // action, which receives both the lifecycle and the observer.
            producerScope.awaitClose(CleanupAction(11, lifecycle, observer))
            Unit
        }
        13 -> {
            val file = arg as File
            (data as FlowCollector<Any?>).emit(MediaStreamCompleted(file))
            Unit
        }
        14 -> {
            val stream = arg as MediaStream
            val producerScope = data as ProducerScope<Any?>
            // All three stream callbacks push into the same producer scope.
            stream.onProgress = ScopedCallback(producerScope, 3)
            stream.onComplete = StreamCallback(producerScope, 0)
            stream.onError = StreamCallback(producerScope, 1)
            // The producer stays open until its channel closes, at which point the stream is
            // passed to the close action.
            producerScope.awaitClose(CloseAction(stream, 28))
            Unit
        }
        15 -> {
            val activity = arg as MraidActivity
            val event = data as AdControllerEvent
            // The event is published to the shared adEvents flow before the activity reacts, so
            // collectors see it even when the activity then finishes.
            MraidActivity.adEvents.emit(event)
            if (event is AdClicked) {
                MraidCallbacks.onAdClicked.invoke()
            } else if (event is AdDismissed) {
                activity.finish()
            } else if (event == AdCompleted) {
                activity.completed = true
                activity.finish()
            }
            Unit
        }
        16 -> {
            (state as MraidEventEmitter).events.emit(arg as MraidEvent)
            Unit
        }
        17 -> {
            val ad = state as WebviewAd
            // isAdDisplaying is set before waiting for an error, so the ad counts as displaying
            // even while this coroutine is suspended.
            ad.isAdDisplaying.value = true
            MolocoLogger.info("WebviewAd", "Ad show called, isAdDisplaying: ${ad.isAdDisplaying.value}")
            // firstOrNull suspends until a value satisfies the predicate or the flow ends, and
            // returns null only in the second case.
            val error = ad.adView.unrecoverableError.firstOrNull(
                SuspendPredicate(2, null, 17) as suspend (Any?) -> Boolean
            )
            if (error != null) {
                val listener = arg as InitializingAdapter
                MolocoLogger.error("WebviewAd", "Ad show error: $error")
                listener.handleError(error)
            }
            Unit
        }
        18 -> {
            try {
                val renderer = state as TemplateRenderer
                // Any exception thrown while collecting is logged at info level and swallowed, and
                // the branch then returns Unit.
                renderer.playlistController.itemDisplayingEvents.collect(t_2(1, renderer, arg))
            } catch (e: Exception) {
                MolocoLogger.info("TemplateWebView", "Error collecting playlist item displaying events", e)
            }
            Unit
        }
        19 -> {
            val client = state as TemplateWebViewClientImpl
            // Back off longer with every reload attempt
            delay(client.reloadAttempts * 1000L + 1000L)
            // The content may have finished loading during the wait, in which case no reload
            // happens.
            if (client.contentLoaded.value) {
                MolocoLogger.info(
                    "TemplateWebViewClientImpl",
                    "Skip reload; content already loaded after backoff"
                )
            } else {
                // The previous attempt's timeout and load jobs are cancelled before reload, so
                // they do not run against the new load.
                client.timeoutJob?.cancel(null)
                client.loadJob?.cancel(null)
                (arg as WebView).reload()
                MolocoLogger.info("TemplateWebViewClientImpl", "Reload attempt: ${client.reloadAttempts}")
            }
            Unit
        }
        20 -> {
            val handler = state as UrlEventHandler
            val url = arg as String
            // Reading matchEvents into a local means the null check and the emit apply to the same
            // reference.
            val matchEvents = handler.matchEvents
            if (handler.urlMatcher.patterns.matches(url) && matchEvents != null) {
                matchEvents.emit(Unit)
            }
            Unit
        }
        21 -> {
            (state as TemplateEventHandler).events.emit(arg as TemplateEvent)
            Unit
        }
        22 -> {
            val event = data as AdControllerEvent
            MolocoLogger.info("VastActivity", "VastActivity received event: $event")
            VastActivity.adEvents.emit(event)
            // Unlike branch 15, this branch has no click handling, and a dismissed or completed
            // event both just finish the activity.
            if (event is AdDismissed || event == AdCompleted) {
                (arg as VastActivity).finish()
            }
            Unit
        }
        23 -> {
            val loader = state as VastAdLoader
            val mediaCache = loader.mediaCacheRepository
            val url = (arg as VastMediaRequest).mediaFile.url
            // The status flow is chosen by cache state: a failed cache directory lookup, a valid
            // cached file, or a download that is shared or newly started.
            val statusFlow: Flow<Any?> = when (val cacheDir = mediaCache.getCacheDir()) {
                is FailureResult -> flow(e_2(cacheDir, null, 18) as suspend FlowCollector<Any?>.() -> Unit)
                is SuccessResult -> {
                    val directory = cacheDir.value as File
                    MolocoLogger.info("MediaCacheRepository", "Collecting status for media file: $url")
                    val fileName = io.sentry.config.a_2.A(url)
                    val file = File(directory, fileName)
                    // A file that exists but fails the validity check falls through to the
                    // download path.
                    if (file.exists() && mediaCache.fileChecker.isValid(file)) {
                        flow(CoroutineTaskRunner(13, null, file) as suspend FlowCollector<Any?>.() -> Unit)
                    } else {
                        MolocoLogger.info("MediaCacheRepository", "Media file needs to be downloaded: $url")
                        val activeDownloads = mediaCache.activeDownloads
                        var stream = activeDownloads[url]
                        if (stream == null) {
                            MolocoLogger.info("MediaCacheRepository", "Download has not yet started for: $url")
                            val newStream = MediaStream(MediaDownloadRequest(file, StreamDefaults.downloader))
                            // putIfAbsent returns the stream that is already stored if another
                            // caller inserted one for this url after the lookup above. In that
                            // case both callers share that stream and newStream is dropped.
                            stream = activeDownloads.putIfAbsent(url, newStream) ?: newStream
                        }
                        stream.statusFlow
                    }
                }
            }
            // Suspends until the chosen flow yields a status the predicate accepts, and returns
            // that status.
            statusFlow.first(MediaStatusPredicate(loader, null, 28) as suspend (Any?) -> Boolean)
        }
        24 -> {
            val event = state as AdControllerEvent
            MolocoLogger.info("AdController", "Emitting event: $event")
            (arg as AdController).events.emit(event)
            Unit
        }
        25 -> {
            val target = arg as MutableStateFlow<Any?>
            val adState = data as AdState
            // Only a loaded state has an ad whose display state can be mirrored. Any other state
            // clears the target to null.
            if (adState is LoadedAdState) {
                adState.ad.displayState.collect(ForwardingCollector(target, 5))
            } else {
                target.value = null
                Unit
            }
        }
        26 -> {
            val source = state as MutableStateFlow<Any?>
            // collectLatest cancels the previous ad's display-state collection whenever the source
            // changes, so the target only ever follows the current ad.
            source.collectLatest(CoroutineTaskRunner(25, null, arg) as suspend (Any?) -> Unit)
            Unit
        }
        27 -> {
            val controller = arg as CompanionController
            val spec = controller.companionSpec
            val result = SdkUtils.loadCompanion(
                spec.companion,
                controller.context,
                controller.serviceProvider,
                controller.viewTracker,
                spec.width,
                spec.height,
                HandlerCallback(controller, 3),
                CompanionCallback(controller, 0),
                controller.enabled,
                controller.inlineInstallController
            )
            // A null result clears companionState to null, and the raw result is also kept on the
            // controller.
            controller.companionResult = result
            controller.companionState.value = result?.content
            Unit
        }
        28 -> emitCompanionEvent()
        else -> {
            // This branch handles taskId 29 and every other id not matched above.
            val controller = arg as CompanionController
            TouchGestures.detectTouches(data as TouchScope, ScopedCallback(controller, 4))
            Unit
        }
    }

    /**
     * Sends the companion event held in arg into the controller's events flow, which is read from
     * state.
     */
    private suspend fun emitCompanionEvent(): Any? {
        (state as CompanionController).events.emit(arg as CompanionEvent)
        return Unit
    }
}
