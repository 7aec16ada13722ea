/*
 * Wraps one arbitrary target object together with an integer type code and exposes it through many
 * unrelated callback and adapter interfaces, each override casting target to the one class it
 * expects and forwarding to it. The secondary constructors decide which object becomes target and
 * which code goes with it, so a method works only on an instance built for it; any other call
 * fails the cast with ClassCastException. Some methods carry logic of their own: bitmap scaling
 * before detection tasks, WebView message unpacking, block and element parsing that advances a
 * MatroskaReader's fields across successive calls, and JSON filtering of ad network entries. The
 * companion object holds helpers that use no instance state beyond the passed adapter: a protobuf
 * bid token request over HTTP, rectangle formatting for the mraidbridge script, and reflective
 * lookups on an advertising info object.
 */
package app.bridge2

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.StatFs
import android.util.Log
import android.view.PointerIcon
import android.webkit.WebView
import androidx.media3.common.ParserException
import bitmaps.BitmapUtils
import boundary.StopUiMapper
import ad.brokencreative.CompositionLambda
import ad.brokencreative.DetectionTask
import ad.brokencreative.ViewDetectionTask
import app.callback.ListenerAdapter
import calls.BodyConverter
import calls.CallAdapter
import calls.CallCompletion
import calls.CallFuture
import calls.HttpCall
import clientcall.ClientCall
import codec.BufferEnqueuer
import colors.ColorMapping
import com.appodeal.ads.ShowError
import com.appodeal.ads.adapters.bidmachine.BidMachineNetwork
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.protobuf.InvalidProtocolBufferException
import com.moloco.sdk.BidToken
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.a0_2
import com.moloco.sdk.internal.b0_2
import com.moloco.sdk.internal.o_2
import com.moloco.sdk.internal.publisher.f0_2
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.common.models.IAdLoadingError
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import content.applyContentType
import ads.sdk.MultiCaseSuspendLambda
import coroutines.launchJob
import coroutines.scopeOf
import crypto.CryptoDescriptor
import debug.DebugLogger
import dispatchers.MainDispatcherHolder
import errors.AdLoadError
import events.AdapterListener
import extractor.CryptoInfoData
import extractor.MediaInput
import factories.LazyValueLambda
import flows.createStateFlow
import fonts.ProviderQuery
import app.coroutines.LambdaSwitch
import http.ContentTypes
import http.PowerUtils
import http.RequestMethod
import httpclient.NetworkClient
import images.BitmapListener
import impressions.ImpressionListener
import io.ktor.client.plugins.HttpRequestTimeoutException
import layout.LayoutScope
import loading.LoadListener
import logging.SubscriptionOption
import matroska.MatroskaReader
import matroska.MatroskaTrack
import messaging.ImpressionTracker
import messaging.MessagePortHandle
import nativead.NativeAdData
import nativead.NativeAdListener
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import reporting.ErrorReporter
import request.RequestBuilder
import request.applyHeaders
import request.applyUrl
import response.HttpResponseData
import statement.PreparedRequest
import storage.StorageStats
import app.dispatch.TaskRunner
import types.BodyType
import body.EmptyBody
import body.OutgoingBody
import webmessage.WebMessageData
import webmessage.WebMessageListener
import webmessage.WebMessageSupport
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.net.UnknownHostException
import java.util.Arrays
import java.util.Optional
import kotlin.coroutines.Continuation
import kotlin.reflect.typeOf

/**
 * target is typed Any? and is cast again in every method, so nothing checks at construction time
 * which interfaces will work. Among the methods, only onBitmapFailed branches on type; the
 * secondary constructors fix type for each kind of target.
 */
class ObjectAdapter(@JvmField val target: Any?, @JvmField val type: Int) : WebMessageListenerBoundaryInterface,
    ImpressionListener, BitmapListener, CallAdapter<Any?, Any>, BodyConverter<LayoutScope, Any>, ProviderQuery,
    BufferEnqueuer, WebMessageSupport, ProviderFactory, LoadListener, NativeAdListener<NativeAdData>,
    com.appodeal.ads.adapters.iab.utils.b_2, com.appodeal.ads.adapters.iab.unified.a_2, LevelPlayInitListener,
    RewardedAd.RewardedAdListener, ConsentInformation.OnConsentInfoUpdateFailureListener, AdapterListener {

    /**
     * Scales the decoded bitmap down by task.ratio, then starts one DetectionTask per algorithm on
     * the result. The cancelled flag is read before scaling and again after it, so a cancel that
     * arrives while scaling is running still stops the detection tasks from being created.
     */
    override fun onBitmapDecoded(bitmap: Bitmap) {
        val task = target as ViewDetectionTask
        val tasks = task.tasks
        val cancelled = task.cancelled
        // A cancelled task gets no detection work, and the decoded bitmap is recycled at once so
        // its memory is released.
        if (cancelled.get()) {
            BitmapUtils.recycleSafely(bitmap)
            return
        }
        val ratio = task.ratio
        val resolved: Bitmap
        // Only ratios above 1 shrink the image: ratio 2.5 on a 1000x800 bitmap asks for 400x320,
        // with toInt dropping fractions. A ratio of 1 or less keeps the original size.
        if (ratio > 1.0) {
            var scaled: Bitmap? = null
            // Any Throwable from scaling is swallowed and the unscaled bitmap is used instead.
            try {
                scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width / ratio).toInt(), (bitmap.height / ratio).toInt(), true)
            } catch (e: Throwable) {
            }
            resolved = scaled ?: bitmap
        } else {
            resolved = bitmap
        }
        // The original is no longer needed once a scaled copy exists.
        if (resolved != bitmap) {
            BitmapUtils.recycleSafely(bitmap)
        }
        if (cancelled.get()) {
            BitmapUtils.recycleSafely(bitmap)
        } else {
            // Every algorithm gets its own DetectionTask over the same resolved bitmap, each built
            // with a CompositionLambda bound to this ViewDetectionTask.
            val created = task.algorithms.map { algorithm -> DetectionTask(algorithm, resolved, CompositionLambda(task, 0)) }
            // All tasks enter the shared collection before any is executed, so while tasks are
            // still waiting to be submitted the emptiness test below never sees an empty
            // collection.
            tasks.addAll(created)
            for (detection in created) {
                // tryExecute returning false means the executor refused the task. The task is
                // removed, and if that leaves the collection empty on an uncancelled task,
                // resultCallback is invoked here with the current results. With one algorithm
                // whose task is refused, for example, the callback still fires once.
                if (!task.executor.tryExecute(detection)) {
                    tasks.remove(detection)
                    if (!tasks.isEmpty() || cancelled.get()) {
                        continue
                    }
                    task.resultCallback.invoke(task.results)
                }
            }
        }
    }

    /**
     * Does nothing; flush, onAdImpression, shutdown, start and awaitQueueingComplete are empty as
     * well, so calls to them have no effect.
     */
    override fun onReady() {
    }

    /**
     * The client comes from acquireUnstableContentProviderClient in the Context-and-Uri
     * constructor, which returns null when no provider matches, so a null target is skipped
     * instead of released.
     */
    override fun close() {
        val client = target as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    /**
     * A null result from the wrapped converter becomes Optional.empty(), so callers always receive
     * an Optional and never null.
     */
    override fun convert(value: LayoutScope): Any {
        return Optional.ofNullable((target as BodyConverter<LayoutScope, *>).convert(value))
    }

    /**
     * The factory's result goes through StopUiMapper.castTo with the wanted boundary interface
     * class before the Kotlin cast; getProfileStore, getStatics and getWebkitToCompatConverter
     * follow the same pattern.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return StopUiMapper.castTo(WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)) as WebViewProviderBoundaryInterface
    }

    /**
     * The buffer offset is always 0, and the crypto information is taken from the descriptor's
     * cryptoInfo.
     */
    override fun queueSecureInput(index: Int, crypto: CryptoDescriptor, timeUs: Long, flags: Int) {
        (target as MediaCodec).queueSecureInputBuffer(index, 0, crypto.cryptoInfo, timeUs, flags)
    }

    /**
     * The call runs asynchronously through enqueue and the future is returned at once; the outcome
     * reaches the caller through that future, which the CallCompletion passed as the enqueue
     * callback holds.
     */
    override fun toFlow(call: HttpCall<Any?>): Any {
        val future = CallFuture(call)
        call.enqueue(CallCompletion(future, 1))
        return future
    }

    /**
     * Queries the held provider client with the fixed selection "query = ?", the caller's
     * selectionArgs, no sort order and no cancellation signal. A null client or a RemoteException
     * yields null, and the exception is logged as a warning; other exceptions are not caught.
     */
    override fun queryProvider(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (ex: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", ex)
            null
        }
    }

    override fun flush() {
    }

    /**
     * Hands the event unchanged to the target function and drops its return value.
     */
    override fun g(event: com.appodeal.ads.adapters.iab.utils.a_2) {
        (target as Function1<com.appodeal.ads.adapters.iab.utils.a_2, *>).invoke(event)
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return StopUiMapper.castTo(ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).profileStore) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return StopUiMapper.castTo(StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }

    /**
     * Returns a fixed pair of feature names whatever the target is; fetchSupportedFeatures below
     * asks the wrapped factory instead.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return StopUiMapper.castTo(WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Constructs a new c_2 from the target's b, the given content, then d, e, g, f and h in that
     * order. It sends the copy as message what 1 to the Handler in field f of listener.owner, so
     * the message is handled on that Handler's thread.
     */
    override fun h(content: String, listener: ListenerAdapter) {
        val source = target as com.appodeal.ads.adapters.iab.vast.unified.c_2
        val restrictedData = source.b
        val d = source.d
        val e = source.e
        val f = source.f
        val g = source.g
        val h = source.h
        val copy = com.appodeal.ads.adapters.iab.vast.unified.c_2(restrictedData, content, d, e, g, f, h)
        val handler = (listener.owner as com.appodeal.ads.adapters.iab.unified.j).f
        handler.sendMessage(handler.obtainMessage(1, copy))
    }

    override fun fetchSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Builds one script of mraidbridge calls from screenMetrics, with sizes written as
     * "width,height" and rectangles as "left,top,width,height". For a current position Rect(10,
     * 20, 110, 220), setCurrentPosition gets 10,20,100,200 and notifySizeChangeEvent gets 100,200.
     * runScript executes the script later on the main dispatcher.
     */
    fun injectScreenMetrics(screenMetrics: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a0_2) {
        val screenSize = sizeToString(screenMetrics.d as Rect)
        val maxSize = sizeToString(screenMetrics.f as Rect)
        val currentPosition = screenMetrics.h as Rect
        runScript("\n                mraidbridge.setScreenSize(" + screenSize + ");\n                mraidbridge.setMaxSize(" + maxSize
                + ");\n                mraidbridge.setCurrentPosition(" + rectToString(currentPosition)
                + ");\n                mraidbridge.setDefaultPosition(" + rectToString(screenMetrics.j as Rect)
                + ");\n                mraidbridge.notifySizeChangeEvent(" + sizeToString(currentPosition) + ");\n            ")
    }

    /**
     * Drops every network entry whose "status" is in the disable_networks list for this ad type,
     * or otherwise whose "name" is in it. When built through the JSONObject constructor, target is
     * the "settings" sub-object. A missing or empty list returns early and leaves the list
     * untouched.
     */
    fun filterDisabledNetworks(networks: ArrayList<JSONObject>, adType: AdType) {
        try {
            var arr: JSONArray? = (target as JSONObject).optJSONObject("disable_networks")?.optJSONArray(
                ErrorReporter.adTypeName(adType))
            if (arr == null) {
                arr = JSONArray()
            }
            if (arr.length() == 0) {
                return
            }
            // Holding the disabled names in a set makes each membership test constant time, so the
            // JSON array is not scanned for every entry.
            val disabledNetworks = HashSet<String>(arr.length())
            for (i in 0 until arr.length()) {
                disabledNetworks.add(arr.getString(i))
            }

            val it = networks.iterator()
            while (it.hasNext()) {
                val status = it.next()
                // optString with a null fallback returns null for a missing key; the null and
                // isEmpty checks keep missing or blank values from matching.
                val networkId: String? = status.optString("status", null)
                val networkName: String? = status.optString("name", null)

                // With the disabled set {"a"}, the entries {status:"a"} and {status:"z", name:"a"}
                // are both removed, while {status:"z"} stays.
                if (networkId != null && !networkId.isEmpty() && disabledNetworks.contains(networkId)) {
                    it.remove()
                } else if (networkName != null && !networkName.isEmpty() && disabledNetworks.contains(networkName)) {
                    it.remove()
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and ends filtering: entries removed so far stay removed and
            // the rest stay in place.
            com.appodeal.ads.utils.Log.log(e)
        }
    }

    /**
     * Tests membership by searching the array's JSON text for the type name wrapped in quotes. If
     * adTypeName gives t, the text ["t","u"] contains "t" with its quotes, so the method returns
     * true. Without a disable_type array the type counts as enabled.
     */
    fun isTypeDisabled(adType: AdType): Boolean {
        val disable = (target as JSONObject).optJSONArray("disable_type")
        if (disable != null) {
            val tt = ErrorReporter.adTypeName(adType)
            val contains = "\"$tt\""
            return disable.toString()
                .contains(contains)
        }
        return false
    }

    override fun onAdClicked(nativeAd: NativeAdData) {
        (target as UnifiedNativeCallback).onAdClicked()
    }

    override fun onAdExpired(nativeAd: NativeAdData) {
        (target as UnifiedNativeCallback).onAdExpired()
    }

    override fun onAdImpression(nativeAd: NativeAdData) {
    }

    /**
     * The BidMachine error is translated by mapBidMachineError before it reaches the unified
     * callback.
     */
    override fun onAdLoadFailed(nativeAd: NativeAdData, bmError: AdLoadError) {
        (target as UnifiedNativeCallback).onAdLoadFailed(BidMachineNetwork.mapBidMachineError(bmError))
    }

    /**
     * Revenue data is reported before onAdLoaded, and both calls receive the same impressionData
     * built from the auction result. A missing title, body or action text becomes an empty string,
     * and the rating is passed on as returned.
     */
    override fun onAdLoaded(nativeAd: NativeAdData) {
        val impressionData = com.appodeal.ads.adapters.bidmachine.e_2.b(nativeAd.auctionResult)
        val callback = target as UnifiedNativeCallback
        callback.onAdRevenueReceived(impressionData)
        val title = nativeAd.titleText() ?: ""
        val description = nativeAd.bodyText() ?: ""
        val callToAction = nativeAd.actionText() ?: ""
        val rating = nativeAd.ratingValue()
        callback.onAdLoaded(
            com.appodeal.ads.adapters.applovin_max.native_ad.c_2(nativeAd, title, description, callToAction, rating),
            impressionData
        )
    }

    /**
     * The error is logged through printError first, then reported as a show failure carrying the
     * BidMachine message and code.
     */
    override fun onAdShowFailed(nativeAd: NativeAdData, bmError: AdLoadError) {
        val callback: UnifiedAdCallback = target as UnifiedNativeCallback
        BidMachineNetwork.printError(callback, bmError)
        val message = bmError.message
        val code = bmError.code
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(message, code))
    }

    override fun onClick(ad: RewardedAd) {
        (target as UnifiedRewardedCallback).onAdClicked()
    }

    /**
     * Logs the form error, then resumes the waiting coroutine with a failure built from it. A
     * continuation can be resumed only once, so this listener must fire at most once for a given
     * target.
     */
    override fun onConsentInfoUpdateFailure(umpError: FormError) {
        SubscriptionOption.log("[UMP] OnConsentInfoUpdateFailureListener: $umpError", null)
        (target as Continuation<Any?>).resumeWith(Result.failure(com.appodeal.consent.ump.g_2.a(umpError)))
    }

    override fun onDismiss(ad: RewardedAd) {
        (target as UnifiedRewardedCallback).onAdClosed()
    }

    override fun onDisplay(ad: RewardedAd) {
        (target as UnifiedRewardedCallback).onAdShown()
    }

    /**
     * Reports a show failure with a fixed message and a null code, because the listener receives
     * no error details.
     */
    override fun onFailedToShow(ad: RewardedAd) {
        (target as UnifiedRewardedCallback)
            .onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback("MyTargetRewarded", null))
    }

    /**
     * A tracker without an impressionListener ignores the impression.
     */
    override fun onImpression() {
        val listener = (target as ImpressionTracker).impressionListener
        if (listener != null) {
            listener.onImpression()
        }
    }

    /**
     * Both init outcomes clear initializer.b and set initializer.c to match the outcome, false
     * here and true on success. Each then posts the same TaskRunner to the main looper, so
     * follow-up work runs on the main thread whichever listener fired.
     */
    override fun onInitFailed(error: LevelPlayInitError) {
        logInternal(
            "LevelPlayInitializer",
            "onInitFailed. Message: " + error.errorMessage + ", code: " + error.errorCode
        )
        val initializer = target as com.appodeal.ads.adapters.level_play.c_2
        initializer.c.set(false)
        initializer.b.set(false)
        Handler(Looper.getMainLooper()).post(TaskRunner(initializer, 29))
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        logInternal("LevelPlayInitializer", "onInitSuccess")
        val initializer = target as com.appodeal.ads.adapters.level_play.c_2
        initializer.c.set(true)
        initializer.b.set(false)
        Handler(Looper.getMainLooper()).post(TaskRunner(initializer, 29))
    }

    override fun onLoad(ad: RewardedAd) {
        (target as UnifiedRewardedCallback).onAdLoaded()
    }

    /**
     * Logs the loading error's message and code through printError, then reports the load failure
     * with no error object.
     */
    override fun onNoAd(error: IAdLoadingError, ad: RewardedAd) {
        val callback: UnifiedAdCallback = target as UnifiedRewardedCallback
        callback.printError(error.message, error.code)
        callback.onAdLoadFailed(null)
    }

    /**
     * Converts a raw WebView message into WebMessageData and passes it, with a ReplyProxy for
     * answering, to the target WebMessageListener. With array buffer support the payload type
     * picks the form: 0 is read as a string, 1 as an array buffer, and any other type gives null,
     * in which case the listener is not called. Without that support the data field is used.
     */
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        // Each port arrives as an InvocationHandler and is wrapped in a MessagePortHandle whose
        // delegate is the port viewed as WebMessagePortBoundaryInterface.
        val wmbi = StopUiMapper.castTo(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = wmbi.ports
        val messagePorts = arrayOfNulls<MessagePortHandle>(ports.size)
        for (i in ports.indices) {
            val port = MessagePortHandle()
            port.delegate = StopUiMapper.castTo(WebMessagePortBoundaryInterface::class.java, ports[i]) as WebMessagePortBoundaryInterface
            messagePorts[i] = port
        }
        val data: WebMessageData?
        if (WebFeature.ARRAY_BUFFER.isSupported()) {
            val wmpbi = StopUiMapper.castTo(WebMessagePayloadBoundaryInterface::class.java,
                wmbi.messagePayload) as WebMessagePayloadBoundaryInterface
            val payloadType = wmpbi.type
            if (payloadType != 0) {
                if (payloadType != 1) {
                    data = null
                } else {
                    data = WebMessageData(wmpbi.asArrayBuffer)
                }
            } else {
                data = WebMessageData(wmpbi.asString)
            }
        } else {
            data = WebMessageData(wmbi.data)
        }
        if (data != null) {
            val proxy: IsomorphicObjectBoundaryInterface = StopUiMapper.castTo(JsReplyProxyBoundaryInterface::class.java,
                replyProxy) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer receives a PeerFactory for this proxy and returns the ReplyProxy
            // that the listener gets.
            val peer = proxy.getOrCreatePeer(PeerFactory(proxy, 0)) as ReplyProxy
            (target as WebMessageListener).onPostMessage(view, data, sourceOrigin, isMainFrame, peer)
        }
    }

    override fun onReward(reward: Reward, ad: RewardedAd) {
        (target as UnifiedRewardedCallback).onAdFinished()
    }

    override fun getTypeToken(): Type {
        return target as Type
    }

    /**
     * Launches a coroutine on the main dispatcher and returns without waiting for the script to
     * run.
     */
    fun runScript(script: String) {
        scopeOf(MainDispatcherHolder.dispatcher).launchJob(block = MultiCaseSuspendLambda(this, script, null, 24))
    }

    override fun setParameters(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    /**
     * Handles one binary element of contentSize bytes for the MatroskaReader held in target. Ids
     * 161 and 163 carry block data whose parsing state lives in reader fields. The other accepted
     * ids copy or skip the payload, and any other id throws ParserException.
     */
    @Throws(ParserException::class)
    fun readBinaryElement(id: Int, contentSize: Int, input: MediaInput) {
        val reader = target as MatroskaReader
        val varintReader = reader.varintReader
        val tracks = reader.tracks
        val seekIdBytes = reader.seekEntryIdBytes
        val scratch = reader.scratch
        // blockState tracks progress through a block: 0 means nothing has been read, 1 means the
        // track number is known, and 2 means the header and sample sizes are done. Each stage is
        // guarded, so a repeated call for the same block skips the stages already finished.
        if (id == 161 || id == 163) {
            if (reader.blockState == 0) {
                // The track number is an unsigned varint of at most 8 bytes. Its length is kept
                // because every size computed below subtracts it from contentSize.
                reader.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                reader.blockTrackNumberLength = varintReader.lastLength
                reader.blockDurationUs = -9223372036854775807L
                reader.blockState = 1
                // Resetting scratch to 0 makes the following header bytes start at index 0.
                // readScratch is given a total byte count, so index 2 holds the flags byte once 3
                // bytes are present.
                scratch.reset(0)
            }
            // A block for a track the reader does not know is skipped whole and the state reset,
            // so the next block starts fresh.
            val track = tracks.get(reader.blockTrackNumber) as MatroskaTrack?
            if (track == null) {
                input.skipFully(contentSize - reader.blockTrackNumberLength)
                reader.blockState = 0
                return
            }
            // A track without an output throws IllegalStateException before any sample data is
            // read.
            checkNotNull(track.output)
            if (reader.blockState == 1) {
                reader.readScratch(input, 3)
                // Bits 1 and 2 of the flags byte give the lacing mode: flags 0x02 give 1, 0x04
                // give 2 and 0x06 give 3.
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                // Without lacing, one sample fills the rest of the element. contentSize 100 with a
                // 1-byte track number leaves 100 - 1 - 3 = 96 bytes, the 3 being the two timecode
                // bytes and the flags byte.
                if (lacing == 0) {
                    reader.blockSampleCount = 1
                    var sizes = reader.blockSampleSizes
                    // The sizes array is reused across blocks and replaced only when too small, by
                    // one of the larger of double its length and the needed count. A replacement
                    // starts zeroed and is not copied, since every used entry is written below.
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    reader.blockSampleSizes = sizes
                    sizes[0] = contentSize - reader.blockTrackNumberLength - 3
                } else {
                    reader.readScratch(input, 4)
                    // The count byte stores one less than the number of samples, so 0 means 1 and
                    // 255 means 256; the header then holds 4 bytes before any sizes.
                    val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                    reader.blockSampleCount = sampleCount
                    var sizes = reader.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    reader.blockSampleSizes = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Sizes are sums of bytes, continued while a byte equals 255.
                            var index = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex: Int
                            while (true) {
                                lastIndex = reader.blockSampleCount - 1
                                if (index >= lastIndex) {
                                    break
                                }
                                // Each size starts at 0 and adds bytes until one below 255
                                // arrives: bytes 255 and 45 give 300 and move headerSize from 4 to
                                // 6.
                                reader.blockSampleSizes[index] = 0
                                while (true) {
                                    val next = headerSize + 1
                                    reader.readScratch(input, next)
                                    val byteValue = scratch.data[headerSize].toInt() and 0xff
                                    reader.blockSampleSizes[index] += byteValue
                                    val accumulated = reader.blockSampleSizes[index]
                                    if (byteValue != 255) {
                                        totalSize += accumulated
                                        index++
                                        headerSize = next
                                        break
                                    }
                                    headerSize = next
                                }
                            }
                            // The last sample takes what remains. contentSize 1000, a track number
                            // length of 1, headerSize 6 and earlier sizes totalling 300 give 1000
                            // - 1 - 6 - 300 = 693.
                            reader.blockSampleSizes[lastIndex] = contentSize - reader.blockTrackNumberLength - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw ParserException.a("Unexpected lacing value: $lacing", null)
                            }
                            // Sizes are varints; after the first they are signed differences to the previous size.
                            var index = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex: Int
                            while (true) {
                                lastIndex = reader.blockSampleCount - 1
                                if (index >= lastIndex) {
                                    break
                                }
                                reader.blockSampleSizes[index] = 0
                                var position = headerSize + 1
                                reader.readScratch(input, position)
                                // A first byte of 0 has no marker bit, so the varint length cannot
                                // be found.
                                if (scratch.data[headerSize].toInt() == 0) {
                                    throw ParserException.a("No valid varint length mask found", null)
                                }
                                var lengthIndex = 0
                                var end: Int
                                var value: Long
                                // lengthIndex counts the zero bits before the first set bit of the
                                // first byte, and the varint spans lengthIndex + 1 bytes. Bytes
                                // 0x40 0x05 have lengthIndex 1 and decode to 5 once the marker bit
                                // is cleared.
                                while (true) {
                                    if (lengthIndex >= 8) {
                                        value = 0L
                                        end = position
                                        break
                                    }
                                    val mask = 1 shl (7 - lengthIndex)
                                    if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                        lengthIndex++
                                        continue
                                    }
                                    end = position + lengthIndex
                                    reader.readScratch(input, end)
                                    value = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                    while (position < end) {
                                        value = (value shl 8) or (scratch.data[position].toInt() and 0xff).toLong()
                                        position++
                                    }
                                    if (index > 0) {
                                        // Sizes after the first are signed. Subtracting
                                        // 2^(7*(lengthIndex+1)-1) - 1 centres the range, so a
                                        // one-byte 0xBF (63) means 0 and 0x80 (0) means -63.
                                        value -= (1L shl (lengthIndex * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // A decoded value outside the Int range cannot be stored in the
                                // sizes array and is rejected.
                                if (value < -2147483648L || value > 2147483647L) {
                                    throw ParserException.a("EBML lacing sample size out of range.", null)
                                }
                                var sampleSize = value.toInt()
                                val sampleSizes = reader.blockSampleSizes
                                // Each difference is added to the previous size: a first size of
                                // 500 followed by -63 gives 437.
                                if (index != 0) {
                                    sampleSize += sampleSizes[index - 1]
                                }
                                sampleSizes[index] = sampleSize
                                totalSize += sampleSize
                                index++
                                headerSize = end
                            }
                            reader.blockSampleSizes[lastIndex] = contentSize - reader.blockTrackNumberLength - headerSize - totalSize
                        }
                    } else {
                        // Equal lacing splits the remaining bytes evenly: 900 bytes over 3 samples
                        // give 300 each, and integer division drops any remainder.
                        val remaining = contentSize - reader.blockTrackNumberLength - 4
                        val count = reader.blockSampleCount
                        Arrays.fill(sizes, 0, count, remaining / count)
                    }
                }
                val header = scratch.data
                // The first two header bytes form a signed 16-bit timecode relative to the
                // cluster. toInt sign-extends byte 0 while byte 1 is masked, so 0xFF 0xFE gives
                // -2.
                val high = header[0].toInt() shl 8
                val relativeTimecode = (header[1].toInt() and 0xff) or high
                val clusterTime = reader.clusterTimecodeUs
                // The relative timecode is converted by scaleTimecodeToUs and added to
                // clusterTimecodeUs, so the result depends on the cluster time read earlier.
                reader.blockTimeUs = reader.scaleTimecodeToUs(relativeTimecode.toLong()) + clusterTime
                // blockFlags becomes 1 for tracks of type 2, or for id 163 when bit 0x80 of the
                // flags byte is set; every other case gives 0.
                reader.blockFlags = if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                reader.blockState = 2
                reader.blockSampleIndex = 0
            }
            // For id 163 each sample is written and committed in turn. Sample i is stamped i *
            // defaultSampleDurationNs / 1000 microseconds after the block time, so 20,000,000 ns
            // with i = 2 gives 40,000 us later.
            if (id == 163) {
                while (true) {
                    val sampleIndex = reader.blockSampleIndex
                    if (sampleIndex >= reader.blockSampleCount) {
                        break
                    }
                    val written = reader.writeSampleData(input, track, reader.blockSampleSizes[sampleIndex], false)
                    val blockTime = reader.blockTimeUs
                    reader.commitSampleToOutput(track, reader.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTime,
                        reader.blockFlags, written, 0)
                    reader.blockSampleIndex++
                }
                // Setting the state back to 0 lets the next element with id 161 or 163 start a new
                // block.
                reader.blockState = 0
                return
            }
            // For id 161, samples are written but not committed here, and blockState stays 2. Each
            // sizes entry is replaced by the byte count that writeSampleData returned.
            while (true) {
                val sampleIndex = reader.blockSampleIndex
                if (sampleIndex >= reader.blockSampleCount) {
                    return
                }
                val sizes = reader.blockSampleSizes
                sizes[sampleIndex] = reader.writeSampleData(input, track, sizes[sampleIndex], true)
                reader.blockSampleIndex++
            }
        }
        when (id) {
            165 -> {
                // Data under id 165 is handled only while a block is at state 2. The block's track
                // is looked up again and must exist, since track!! throws otherwise.
                if (reader.blockState == 2) {
                    val track = tracks.get(reader.blockTrackNumber) as MatroskaTrack?
                    val additionalId = reader.blockAdditionalId
                    val supplemental = reader.supplementalData
                    // Only additional id 4 on a track whose codec is "V_VP9" is kept, read into
                    // supplementalData sized to contentSize; other additions are skipped.
                    if (additionalId == 4 && "V_VP9" == track!!.codecId) {
                        supplemental.reset(contentSize)
                        input.readFully(supplemental.data, 0, contentSize)
                        return
                    }
                    input.skipFully(contentSize)
                }
            }
            16877 -> {
                reader.assertInTrackEntry(id)
                val current = reader.currentTrack
                val addIdType = current.blockAddIdType
                // Extra data is kept only for two blockAddIdType values; for any other value the
                // payload is skipped.
                if (addIdType != 1685485123 && addIdType != 1685480259) {
                    input.skipFully(contentSize)
                    return
                }
                val bytes = ByteArray(contentSize)
                current.blockAddIdExtraData = bytes
                input.readFully(bytes, 0, contentSize)
            }
            16981 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(contentSize)
                reader.currentTrack.sampleStrippedBytes = bytes
                input.readFully(bytes, 0, contentSize)
            }
            // The payload is read before assertInTrackEntry runs, then stored as a CryptoInfoData
            // built from 1, the bytes, 0 and 0.
            18402 -> {
                val bytes = ByteArray(contentSize)
                input.readFully(bytes, 0, contentSize)
                reader.assertInTrackEntry(id)
                reader.currentTrack.cryptoData = CryptoInfoData(1, bytes, 0, 0)
            }
            21419 -> {
                // The id takes 0 to 4 bytes, placed at the end of a zeroed 4-byte buffer and read
                // as one unsigned int. Shorter ids therefore keep leading zero bytes, and
                // contentSize 0 yields 0.
                if (contentSize < 0 || contentSize > 4) {
                    throw ParserException.a("Invalid SeekID size: $contentSize", null)
                }
                Arrays.fill(seekIdBytes.data, 0.toByte())
                input.readFully(seekIdBytes.data, 4 - contentSize, contentSize)
                seekIdBytes.setPosition(0)
                reader.seekEntryId = seekIdBytes.readUnsignedInt().toInt()
            }
            25506 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(contentSize)
                reader.currentTrack.codecPrivate = bytes
                input.readFully(bytes, 0, contentSize)
            }
            30322 -> {
                reader.assertInTrackEntry(id)
                val bytes = ByteArray(contentSize)
                reader.currentTrack.projectionData = bytes
                input.readFully(bytes, 0, contentSize)
            }
            else -> throw ParserException.a("Unexpected id: $id", null)
        }
    }

    fun pointerIcon(): Any {
        return target as PointerIcon
    }

    /**
     * Any failure gives null, including a target that is not a File or a path that StatFs cannot
     * read.
     */
    fun storageStats(): StorageStats? {
        return try {
            val fs = StatFs((target as File).absolutePath)
            StorageStats(fs.totalBytes, fs.availableBytes)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Applies one integer element to the reader held in target. Unlike readBinaryElement, unknown
     * ids are ignored without error. The version and encoding ids only check the value and throw
     * ParserException for unsupported ones.
     */
    @Throws(ParserException::class)
    fun readIntElement(id: Int, value: Long) {
        val reader = target as MatroskaReader
        when (id) {
            // Only order 0 and scope 1 are accepted.
            20529 -> if (value != 0L) {
                throw ParserException.a("ContentEncodingOrder $value not supported", null)
            }
            20530 -> if (value != 1L) {
                throw ParserException.a("ContentEncodingScope $value not supported", null)
            }
            131 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.type = value.toInt()
            }
            136 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.flagDefault = value == 1L
            }
            // Block duration and cluster time pass through scaleTimecodeToUs, whereas
            // timecodeScale itself is stored raw further down.
            155 -> reader.blockDurationUs = reader.scaleTimecodeToUs(value)
            159 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.channelCount = value.toInt()
            }
            176 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.width = value.toInt()
            }
            179 -> {
                reader.assertInCues(id)
                // Each cue time is scaled and then appended to cueTimesUs.
                reader.cueTimesUs.add(reader.scaleTimecodeToUs(value))
            }
            186 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.height = value.toInt()
            }
            215 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.number = value.toInt()
            }
            231 -> reader.clusterTimecodeUs = reader.scaleTimecodeToUs(value)
            238 -> reader.blockAdditionalId = value.toInt()
            241 -> {
                // Only the first cluster position per cue point is recorded;
                // seenClusterPositionForCurrentCuePoint blocks later ones until it is cleared.
                if (!reader.seenClusterPositionForCurrentCuePoint) {
                    reader.assertInCues(id)
                    reader.cueClusterPositions.add(value)
                    reader.seenClusterPositionForCurrentCuePoint = true
                }
            }
            // Only the presence of this element matters; its value is ignored.
            251 -> reader.blockHasReferenceBlock = true
            16871 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.blockAddIdType = value.toInt()
            }
            // Only compression algorithm 3 and encryption algorithm 5 pass; every other value
            // throws.
            16980 -> if (value != 3L) {
                throw ParserException.a("ContentCompAlgo $value not supported", null)
            }
            17029 -> if (value < 1L || value > 2L) {
                // Only 1 and 2 are supported.
                throw ParserException.a("DocTypeReadVersion $value not supported", null)
            }
            17143 -> if (value != 1L) {
                // Only 1 is supported.
                throw ParserException.a("EBMLReadVersion $value not supported", null)
            }
            18401 -> if (value != 5L) {
                throw ParserException.a("ContentEncAlgo $value not supported", null)
            }
            18408 -> if (value != 1L) {
                throw ParserException.a("AESSettingsCipherMode $value not supported", null)
            }
            // The value is relative to the segment content and is made absolute: 100 with
            // segmentContentPosition 48 gives 148.
            21420 -> reader.seekEntryPosition = value + reader.segmentContentPosition
            21432 -> {
                val mode = value.toInt()
                reader.assertInTrackEntry(id)
                // Stereo values are remapped, 0 to 0, 1 to 2, 3 to 1 and 15 to 3; any other value
                // leaves stereoMode unchanged.
                when (mode) {
                    0 -> reader.currentTrack.stereoMode = 0
                    1 -> reader.currentTrack.stereoMode = 2
                    3 -> reader.currentTrack.stereoMode = 1
                    15 -> reader.currentTrack.stereoMode = 3
                }
            }
            21680 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.displayWidth = value.toInt()
            }
            21682 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.displayUnit = value.toInt()
            }
            21690 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.displayHeight = value.toInt()
            }
            21930 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.flagForced = value == 1L
            }
            21938 -> {
                reader.assertInTrackEntry(id)
                val current = reader.currentTrack
                // hasColorInfo is set here before the value is stored, and the color space id
                // below also sets it even when the value has no mapping.
                current.hasColorInfo = true
                current.bitsPerChannel = value.toInt()
            }
            21998 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.maxBlockAdditionId = value.toInt()
            }
            22186 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.codecDelayNs = value
            }
            22203 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.seekPreRollNs = value
            }
            25188 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.audioBitDepth = value.toInt()
            }
            30114 -> reader.blockGroupDiscardPaddingNs = value
            30321 -> {
                reader.assertInTrackEntry(id)
                // Projection types 0 to 3 are copied as they are; other values leave
                // projectionType unchanged.
                when (value.toInt()) {
                    0 -> reader.currentTrack.projectionType = 0
                    1 -> reader.currentTrack.projectionType = 1
                    2 -> reader.currentTrack.projectionType = 2
                    3 -> reader.currentTrack.projectionType = 3
                }
            }
            2352003 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.defaultSampleDurationNs = value.toInt()
            }
            2807729 -> reader.timecodeScale = value
            21945 -> {
                reader.assertInTrackEntry(id)
                when (value.toInt()) {
                    // Color range values are swapped, 1 to 2 and 2 to 1; other values are ignored.
                    1 -> reader.currentTrack.colorRange = 2
                    2 -> reader.currentTrack.colorRange = 1
                }
            }
            21946 -> {
                reader.assertInTrackEntry(id)
                // A result of -1 leaves colorTransfer unchanged.
                val transfer = ColorMapping.transferFromIso(value.toInt())
                if (transfer != -1) {
                    reader.currentTrack.colorTransfer = transfer
                }
            }
            21947 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.hasColorInfo = true
                val colorSpace = ColorMapping.colorSpaceFromIso(value.toInt())
                if (colorSpace != -1) {
                    reader.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.maxContentLuminance = value.toInt()
            }
            21949 -> {
                reader.assertInTrackEntry(id)
                reader.currentTrack.maxFrameAverageLuminance = value.toInt()
            }
        }
    }

    /**
     * Type 13 ignores the failure. Any other type treats target as a ViewDetectionTask and
     * delivers its current results unless the task is cancelled.
     */
    override fun onBitmapFailed() {
        when (type) {
            13 -> {
            }
            else -> {
                val task = target as ViewDetectionTask
                if (!task.cancelled.get()) {
                    task.resultCallback.invoke(task.results)
                }
            }
        }
    }

    override fun queueInput(index: Int, size: Int, flags: Int, timeUs: Long) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, timeUs, flags)
    }

    override fun awaitQueueingComplete() {
    }

    private fun doNothing() {
    }

    companion object {
        /**
         * Posts a protobuf bid token request with the NetworkClient held in adapter.target. On
         * success it returns b0_2 around the parsed token; otherwise it returns a0_2 around an o_2
         * with a message and code: -101 for a timeout, -102 for an unknown host, -100 for any
         * other request failure, the HTTP status value for a non-OK reply, and PARSE_FAILURE for a
         * bad body.
         */
        @JvmStatic
        suspend fun requestBidToken(adapter: ObjectAdapter, url: String): Any {
            val response: HttpResponseData
            // The specific exception clauses must come first, because the final Exception clause
            // would otherwise catch them and lose their distinct codes.
            try {
                val client = adapter.target as NetworkClient
                val builder = RequestBuilder()
                builder.setMethod(RequestMethod.POST)
                applyUrl(builder, url)
                applyHeaders(builder, LambdaSwitch(adapter))
                applyContentType(builder, ContentTypes.PROTOBUF)
                val body: Any? = buildBidTokenRequest()
                // buildBidTokenRequest returns bytes, but the body is still typed by kind: null
                // sends EmptyBody, an OutgoingBody goes without a body type, and anything else is
                // declared as ByteArray. If typeOf fails, the BodyType keeps only the class.
                if (body == null) {
                    builder.body = EmptyBody
                    builder.setBodyType(BodyType(ByteArray::class, try {
                        typeOf<ByteArray>()
                    } catch (e: Throwable) {
                        null
                    }))
                } else if (body is OutgoingBody) {
                    builder.body = body
                    builder.setBodyType(null)
                } else {
                    builder.body = body
                    builder.setBodyType(BodyType(ByteArray::class, try {
                        typeOf<ByteArray>()
                    } catch (e: Throwable) {
                        null
                    }))
                }
                f0_2.h(builder, 2800L)
                builder.setMethod(RequestMethod.POST)
                response = PreparedRequest(builder, client).execute() as HttpResponseData
            } catch (e6: HttpRequestTimeoutException) {
                MolocoLogger.error("BidTokenApi", "Request timeout exception", e6)
                return a0_2(o_2("bidtoken request failed due to timeout", -101))
            } catch (e8: UnknownHostException) {
                MolocoLogger.error("BidTokenApi", "Unknown Host Request exception", e8)
                return a0_2(o_2("bidtoken request failed due to not being able to connect to host", -102))
            } catch (e9: Exception) {
                MolocoLogger.error("BidTokenApi", "Bid Token API Request exception", e9)
                return a0_2(o_2("bidtoken request failed due to unknown exception", -100))
            }
            // Any status other than OK returns a failure carrying the status value, and the body
            // is not read.
            if (response.status() != PowerUtils.OK) {
                return a0_2(o_2("bidtoken request failed", response.status().value))
            }
            try {
                val call: ClientCall = response.call()
                val bytes = call.bodyAs(BodyType(ByteArray::class, try {
                    typeOf<ByteArray>()
                } catch (e: Throwable) {
                    null
                })) as ByteArray
                val bidTokenResponseV3 = BidToken.BidTokenResponseV3.parseFrom(bytes)
                val bidToken = bidTokenResponseV3.bidToken
                val pk = bidTokenResponseV3.pk
                // When the reply has no client token configs, f_2.a is used instead.
                val clientTokenConfig = if (bidTokenResponseV3.hasClientTokenConfigs()) {
                    com.moloco.sdk.internal.services.bidtoken.g_2(bidTokenResponseV3.clientTokenConfigs.enableDbt)
                } else {
                    com.moloco.sdk.internal.services.bidtoken.f_2.a
                }
                return b0_2(com.moloco.sdk.internal.services.bidtoken.m_2(bidToken, pk, clientTokenConfig))
            } catch (e10: InvalidProtocolBufferException) {
                return a0_2(o_2("Bidtoken parsing failed. Reason: $e10", PowerUtils.PARSE_FAILURE.value))
            }
        }

        @JvmStatic
        fun rectToString(rect: Rect): String {
            return "${rect.left},${rect.top},${rect.width()},${rect.height()}"
        }

        /**
         * For each entry whose network key is in networksWithPrice, either sets "ecpm" from prices
         * or removes the entry. The key is "name" when non-empty, else "status". An entry with
         * "cap" true is removed and one with "cap" false gets ecpm. An entry without "cap" gets
         * ecpm only when no entry with a different id shares its key. prices.getDouble throws
         * JSONException for a key it lacks.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun applyEcpmToNetworks(sortedNetworks: ArrayList<JSONObject>, networksWithPrice: HashSet<String>, prices: JSONObject) {
            if (networksWithPrice.isEmpty()) {
                return
            }
            val it = sortedNetworks.iterator()
            entries@ while (it.hasNext()) {
                val status = it.next()
                var network: String? = status.optString("status", null)
                val networkName: String? = status.optString("name", null)
                if (networkName != null && !networkName.isEmpty()) {
                    network = networkName
                }
                if (network != null && !network.isEmpty() && networksWithPrice.contains(network)) {
                    if (status.has("cap")) {
                        if (status.getBoolean("cap")) {
                            it.remove()
                            continue@entries
                        }
                        status.put("ecpm", prices.getDouble(network))
                        continue@entries
                    }
                    // optString without a fallback never returns null, so entries lacking an id
                    // share the same default and are not treated as duplicates of each other.
                    val id = status.optString("id")
                    var duplicateNetwork: String? = status.optString("status")
                    val duplicateNetworkName: String? = status.optString("name", null)
                    if (duplicateNetworkName != null && !duplicateNetworkName.isEmpty()) {
                        duplicateNetwork = duplicateNetworkName
                    }
                    // Another entry of the same network with a different id leaves this one without ecpm.
                    for (another in sortedNetworks) {
                        val anotherId: String? = another.optString("id")
                        if (anotherId != null && anotherId == id) {
                            continue
                        }
                        var anotherNetwork: String? = another.optString("status")
                        val anotherNetworkName: String? = another.optString("name", null)
                        if (anotherNetworkName != null && !anotherNetworkName.isEmpty()) {
                            anotherNetwork = anotherNetworkName
                        }
                        // Entries {id:"1", name:"n"} and {id:"2", name:"n"}, both without cap and
                        // with "n" priced, both end up without ecpm, because each finds the other.
                        if (anotherNetwork != null && anotherNetwork == duplicateNetwork) {
                            continue@entries
                        }
                    }
                    status.put("ecpm", prices.getDouble(network))
                }
            }
        }

        /**
         * Builds a BidTokenRequestV3 with no fields set and serializes it.
         */
        @JvmStatic
        fun buildBidTokenRequest(): ByteArray {
            return BidToken.BidTokenRequestV3.newBuilder().build().toByteArray()
        }

        /**
         * Gives "width,height", e.g. "100,200" for Rect(10, 20, 110, 220).
         */
        @JvmStatic
        fun sizeToString(rect: Rect): String {
            return "${rect.width()},${rect.height()}"
        }

        /**
         * Looks up a no-argument getId on the object's class and then on each superclass in turn,
         * because getDeclaredMethod sees only methods declared on that exact class. A null info, a
         * missing method, a failed or inaccessible invoke, or a non-String result all give null.
         */
        @JvmStatic
        fun getAdvertisingId(info: Any?): String? {
            try {
                val parameterTypes = ArrayList<Class<*>>()
                val arguments = ArrayList<Any?>()
                var currentClass: Class<*>? = info?.javaClass
                val parameterTypesArray = parameterTypes.toTypedArray()
                while (currentClass != null) {
                    val method: Method
                    try {
                        method = currentClass.getDeclaredMethod("getId", *parameterTypesArray)
                    } catch (e: NoSuchMethodException) {
                        DebugLogger.trace()
                        currentClass = currentClass.superclass
                        continue
                    }
                    return method.invoke(info, *arguments.toTypedArray()) as String?
                }
                throw NoSuchMethodException()
            } catch (ex: Exception) {
                DebugLogger.trace()
                return null
            }
        }

        /**
         * Uses the same search as getAdvertisingId for isLimitAdTrackingEnabled. A null return, a
         * missing method or any failure gives false.
         */
        @JvmStatic
        fun isLimitAdTracking(info: Any?): Boolean {
            try {
                val parameterTypes = ArrayList<Class<*>>()
                val arguments = ArrayList<Any?>()
                var currentClass: Class<*>? = info?.javaClass
                val parameterTypesArray = parameterTypes.toTypedArray()
                while (currentClass != null) {
                    val method: Method
                    try {
                        method = currentClass.getDeclaredMethod("isLimitAdTrackingEnabled", *parameterTypesArray)
                    } catch (e: NoSuchMethodException) {
                        DebugLogger.trace()
                        currentClass = currentClass.superclass
                        continue
                    }
                    val limited = method.invoke(info, *arguments.toTypedArray()) as Boolean?
                    if (limited != null) {
                        return limited
                    }
                    return false
                }
                throw NoSuchMethodException()
            } catch (ex: Exception) {
                DebugLogger.trace()
                return false
            }
        }
    }

    /**
     * Builds its own target: type 19 gets a state flow starting from an empty set, and any other
     * type gets a lazy value from LazyValueLambda(23).
     */
    constructor(type: Int) : this(
        when (type) {
            19 -> createStateFlow(emptySet<Any>())
            else -> lazy(LazyValueLambda(23))
        },
        type
    )

    /**
     * Each constructor below stores its argument, or an object derived from it, with a fixed type
     * code.
     */
    constructor(callback: UnifiedNativeCallback) : this(callback, 12)

    constructor(webView: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.d_2) : this(webView, 22)

    /**
     * Keeps only the "settings" object, or an empty one when it is missing, so
     * filterDisabledNetworks and isTypeDisabled can read from it without null checks.
     */
    constructor(json: JSONObject) : this(json.optJSONObject("settings") ?: JSONObject(), 18)

    /**
     * Only httpClient becomes target, with code 21; requestBidToken casts target back to
     * NetworkClient.
     */
    constructor(
        httpClient: NetworkClient,
        httpRequestInfo: com.moloco.sdk.internal.services.bidtoken.l_2,
        deviceRequestInfo: com.moloco.sdk.internal.services.bidtoken.h_2
    ) : this(httpClient, 21)

    /**
     * The Context is held through a WeakReference, so this adapter does not keep it from being
     * garbage collected.
     */
    constructor(context: Context) : this(WeakReference(context), 25)

    constructor(targetDir: File) : this(targetDir, 8)

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the Uri; close
     * and queryProvider both accept that null target.
     */
    constructor(context: Context, uri: Uri) : this(context.contentResolver.acquireUnstableContentProviderClient(uri), 6)
}
