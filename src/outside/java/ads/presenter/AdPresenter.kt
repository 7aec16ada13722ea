/*
 * Implements several presenter roles in one class, chosen by the constructor and recorded in kind:
 * rewarded (0) and interstitial (2) full-screen ads that start an activity and listen through a
 * broadcast receiver, a renderer for a bitmap result (5), per-type media source supplier caches
 * over two media packages (1 and 4), a method-signature table (6), and holders of playback or
 * codec defaults (3, 7). The untyped fields context, data, extra, holder and callback hold a
 * different type for each kind, so each method casts them to what its kind stored. For the ad
 * kinds, a listener setter fills callback, load reports readiness through it, show registers the
 * receiver and starts the activity, and destroy unregisters it and blocks later load and show
 * calls.
 */
package ads.presenter

import admodel.AdData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.media3.exoplayer.hls.HlsMediaSource
import app.coroutines.CommonUtils
import app.coroutines.SqlDatabase
import cache.StreamHolder
import bidextract.BidExtractorProvider
import bidparsing.BidParserProvider
import bidsource.BidFactorySupplier
import bidsource.BidSourceFactory
import broadcast.BroadcastListener
import broadcast.PresenterBroadcastReceiver
import checks.StateCheck
import codec.CodecAdapters
import codec.CodecSelectors
import com.google.common.base.Supplier
import com.moloco.sdk.internal.services.bidtoken.t_2
import com.verve.ng.sdk.interstitial.activity.MraidInterstitialActivity
import com.verve.ng.sdk.rewarded.activity.MraidRewardedActivity
import extract.ExtractorProvider
import interstitial.InterstitialPresenter
import io.bidmachine.media3.exoplayer.dash.DashMediaSource
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import media.MediaLoadError
import media.MediaViewOptions
import mediasource.ClassFactorySupplier
import mediasource.FactorySupplier
import mediasource.ProgressiveFactorySupplier
import mediasource.SourceFactory
import mediautil.MediaDefaults
import org.json.JSONObject
import parsing.ParserProvider
import playback.PlaybackOptions
import render.RenderCallback
import results.ResultCallback
import rewarded.RewardedPresenter
import video.VideoListener

@Suppress("UNCHECKED_CAST")
class AdPresenter : Presenter, BroadcastListener, InterstitialPresenter, RewardedPresenter, ResultCallback<Bitmap> {
    /**
     * Set by destroy and checked by load and show. The renderer constructor stores its enabled
     * flag here, and the supplier constructors start it as true, so its meaning depends on kind.
     */
    @JvmField var destroyed: Boolean = false
    /**
     * Holds different things by kind: the broadcast receiver for kinds 0 and 2, or null when the
     * context or its application context is null. For kind 5 it is a weak reference to the view,
     * for kind 6 the reusable key builder, and for kind 7 the codec adapters. getFactorySupplier
     * reads it as its data source factory.
     */
    @JvmField var holder: Any? = null
    @JvmField val context: Any?
    @JvmField val data: Any?
    @JvmField var extra: Any? = null
    /**
     * The ad listener, replaced by either listener setter and cleared by destroy. Other kinds keep
     * a renderer, parser provider or media defaults here.
     */
    @JvmField var callback: Any? = null
    /**
     * Only kind 2 stores its ad here, because its data field carries the skip offset. getAd picks
     * the field by kind.
     */
    private var interstitialAd: AdData? = null

    // Selects which of the merged behaviours this instance has.
    @JvmField val kind: Int

    /**
     * Kind 5 keeps every argument so onSuccess can pass them back with the bitmap. The view is
     * held through a WeakReference, so this object does not keep it reachable.
     */
    constructor(renderer: t_2?, view: View, enabled: Boolean, options: MediaViewOptions?, index: Int?, renderCallback: RenderCallback?) {
        kind = 5
        callback = renderer
        destroyed = enabled
        context = options
        data = index
        extra = renderCallback
        holder = WeakReference(view)
    }

    constructor(ctx: Context?, ad: AdData?, placement: String?) {
        // VastRewardedPresenter init
        kind = 0
        this.context = ctx // context
        this.data = ad // data
        this.extra = placement // extra (placement)

        // Without an application context no receiver is created, and show then does nothing
        // because it requires a receiver.
        if (ctx != null && ctx.applicationContext != null) {
            val receiver = PresenterBroadcastReceiver(ctx, 0)
            holder = receiver
            receiver.listener = this
        } else {
            holder = null
        }
    }

    /**
     * Differs from kind 0 in three ways: it passes receiver mode 1 instead of 0, stores the skip
     * offset in data, and launches the interstitial activity.
     */
    constructor(ctx: Context?, ad: AdData?, placement: String?, skipOffset: Int?) {
        kind = 2 // MraidInterstitialPresenter
        this.context = ctx
        this.extra = placement
        this.interstitialAd = ad
        this.data = skipOffset

        if (ctx != null && ctx.applicationContext != null) {
            val receiver = PresenterBroadcastReceiver(ctx, 1)
            holder = receiver
            receiver.listener = this
        } else {
            holder = null
        }
    }

    /**
     * Both supplier kinds start with empty maps in data and extra. holder is not set here and must
     * hold the data source factory before getFactorySupplier is called.
     */
    constructor(extractors: ExtractorProvider?, callback: ParserProvider?) {
        kind = 1
        this.context = extractors
        this.callback = callback
        this.data = HashMap<Any?, Any?>()
        this.extra = HashMap<Any?, Any?>()
        this.destroyed = true
    }

    constructor(extractors: BidExtractorProvider?, callback: BidParserProvider?) {
        kind = 4
        this.context = extractors
        this.callback = callback
        this.data = HashMap<Any?, Any?>()
        this.extra = HashMap<Any?, Any?>()
        this.destroyed = true
    }

    /**
     * Keeps the application context rather than the context passed in.
     */
    constructor(ctx: Context, options: PlaybackOptions?) {
        kind = 3
        this.context = ctx.applicationContext
        this.data = options
        this.callback = MediaDefaults.DEFAULT
    }

    private fun onListenerAttached(listener: PresenterListener?) {
    }

    private fun onListenerDetached(listener: PresenterListener?) { }

    private fun onVideoListenerAttached(listener: VideoListener?) { }

    private fun onVideoListenerDetached(listener: VideoListener?) { }

    /**
     * Does nothing: the listener is not kept. Events reach only the callback set through
     * setInterstitialListener or setRewardedListener.
     */
    override fun setVideoListener(listener: VideoListener?) { }
    override fun setEventListener(listener: PresenterListener?) { }
    constructor() { kind = 6; context = ArrayList<Any?>(); data = HashMap<Any?, Any?>(); extra = HashMap<Any?, Any?>(); holder = StringBuilder(128) }
    constructor(ctx: Context?) { kind = 7; context = ctx; data = CodecSelectors.DEFAULT; holder = CodecAdapters.DEFAULT }
    /**
     * Unregisters and marks released any receiver and drops the listener. It then sets destroyed
     * so that later load and show calls fail their StateCheck.
     */
    override fun destroy() {
        when (kind) {
            0 -> {
                val receiver = holder as PresenterBroadcastReceiver?
                if (receiver != null) {
                    receiver.broadcastManager.unregister(receiver)
                    receiver.released = true
                }
                callback = null
                destroyed = true
            }
            else -> {
                val receiver = holder as PresenterBroadcastReceiver?
                if (receiver != null) {
                    receiver.broadcastManager.unregister(receiver)
                    receiver.released = true
                }
                callback = null
                destroyed = true
            }
        }
    }
    /**
     * Forwards a receiver event to the static dispatcher with the current listener, which is null
     * after destroy.
     */
    override fun onRewardedEvent(action: Int, extras: Bundle?) { PresenterBroadcastReceiver.dispatchRewarded(action, this, extras, callback as PresenterListener?, null, null) }
    override fun onInterstitialEvent(action: Int, extras: Bundle?) { PresenterBroadcastReceiver.dispatchInterstitial(action, extras, this, callback as PresenterListener?, null, null) }
    /**
     * Kinds other than 2 return data cast to an ad, which only kind 0 stores there.
     */
    override fun getAd(): AdData? = if (kind == 2) interstitialAd else data as AdData?

    override fun getPlacementParams(): JSONObject? = when (kind) { 0 -> null; else -> null }
    /**
     * Ignores load errors; only a successful bitmap reaches the renderer.
     */
    override fun onFailure(error: MediaLoadError) { }

    /**
     * Both listener setters write the same callback field, so the last call wins.
     */
    override fun setInterstitialListener(callback: PresenterListener?) { this.callback = callback }

    /**
     * Kind 0 reports a rewarded load and every other kind an interstitial load. Each is reported
     * only when StateCheck.check accepts the not-destroyed condition, and nothing is reported when
     * there is no listener.
     */
    override fun load() {
        when (kind) {
            0 -> {
                if (StateCheck.check(!destroyed, "VastRewardedPresenter is destroyed")) {
                    (callback as PresenterListener?)?.onRewardedLoaded(this)
                }
            }
            else -> {
                if (StateCheck.check(!destroyed, "MraidInterstitialPresenter is destroyed")) {
                    (callback as PresenterListener?)?.onInterstitialLoaded(this)
                }
            }
        }
    }
    override fun setRewardedListener(callback: PresenterListener?) { this.callback = callback }

    /**
     * Returns early if the view has been garbage-collected. Any exception from the casts or the
     * renderer is caught and dropped, so the bitmap is then not delivered.
     */
    override fun onSuccess(successType: Bitmap) {
        try {
            val view = (holder as WeakReference<*>).get() as View? ?: return
            (callback as t_2).e(view, destroyed, successType, context as MediaViewOptions?, data as Int?, extra as RenderCallback?)
        } catch (t: Throwable) {
        }
    }
    /**
     * Requires a live presenter and a receiver. The receiver is registered only if destroy has not
     * marked it released, and the intent carries its broadcast id and the placement string from
     * extra.
     */
    override fun show() {
        when (kind) {
            0 -> {
                val receiver = holder as PresenterBroadcastReceiver?
                if (StateCheck.check(!destroyed, "VastRewardedPresenter is destroyed") && receiver != null) {
                    if (!receiver.released) {
                        receiver.broadcastManager.register(receiver, receiver.intentFilter)
                    }
                    val ctx = context as Context
                    val intent = Intent(ctx, MraidRewardedActivity::class.java)
                    intent.putExtra("extra_pn_broadcast_id", receiver.broadcastId)
                    intent.putExtra("extra_pn_zone_id", extra as String?)
                    intent.addFlags(268435456)
                    ctx.startActivity(intent)
                }
            }
            else -> {
                val receiver = holder as PresenterBroadcastReceiver?
                if (StateCheck.check(!destroyed, "MraidInterstitialPresenter is destroyed") && receiver != null) {
                    if (!receiver.released) {
                        receiver.broadcastManager.register(receiver, receiver.intentFilter)
                    }
                    val ctx = context as Context
                    val intent = Intent(ctx, MraidInterstitialActivity::class.java)
                    // Only the interstitial intent carries the skip offset, taken from data.
                    intent.putExtra("extra_pn_skip_offset", data as Int?)
                    intent.putExtra("extra_pn_broadcast_id", receiver.broadcastId)
                    intent.putExtra("extra_pn_zone_id", extra as String?)
                    intent.addFlags(268435456)
                    ctx.startActivity(intent)
                }
            }
        }
    }

    // The key is "methodName>eventTypeName"; returns false when the class already recorded
    // for that key is not a superclass of this method's declaring class.
    fun checkMethodSignature(eventType: Class<*>, method: Method): Boolean {
        // The one StringBuilder in holder is cleared and reused for every key. extra maps each key
        // to the declaring class kept for it.
        val keyBuilder = holder as StringBuilder
        keyBuilder.setLength(0)
        val methodKey: String = keyBuilder.append(method.name).append('>').append(eventType.name).toString()
        val declaringClass = method.declaringClass
        val classesByKey = extra as HashMap<String, Class<*>>
        val previous: Class<*>? = classesByKey.put(methodKey, declaringClass)
        // Worked example: if B extends A and the key was first recorded for B, a call for A's
        // method puts A, finds B, and since B is not assignable from A it restores B and returns
        // false. A later call for class C extending B replaces B with C and returns true.
        // Repeating the same class also returns true.
        if (previous != null && !previous.isAssignableFrom(declaringClass)) {
            classesByKey.put(methodKey, previous)
            return false
        }
        return true
    }

    /**
     * Caches one supplier per content type in data, so repeated calls for a type return the same
     * object. An unknown type throws IllegalArgumentException, and a class that Class.forName
     * cannot find throws before anything is cached, so a later call tries again.
     */
    fun getFactorySupplier(contentType: Int): Supplier<*> {
        when (kind) {
            // Kind 1 builds suppliers over the androidx media3 factory classes, with the
            // StreamHolder in holder as data source factory. Every other kind takes the else
            // branch with the second package's classes and an SqlDatabase.
            1 -> {
                val suppliers = data as HashMap<Int, Supplier<*>>
                var supplier: Supplier<*>? = suppliers.get(contentType)
                if (supplier == null) {
                    val dataSourceFactory = holder as StreamHolder
                    when (contentType) {
                        // Types 0, 1 and 2 wrap a factory class together with the data source
                        // factory and the type number. Type 3 gets only the RTSP factory class,
                        // and type 4 a progressive supplier over this presenter. For example,
                        // getFactorySupplier(2) on a fresh kind 1 instance builds a
                        // FactorySupplier for the HLS factory with id 2 and stores it under key 2.
                        0 -> { supplier = FactorySupplier(Class.forName("androidx.media3.exoplayer.dash.DashMediaSource\$Factory").asSubclass(SourceFactory::class.java), dataSourceFactory, 0) }
                        1 -> { supplier = FactorySupplier(Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource\$Factory").asSubclass(SourceFactory::class.java), dataSourceFactory, 1) }
                        2 -> { supplier = FactorySupplier(HlsMediaSource.Factory::class.java.asSubclass(SourceFactory::class.java), dataSourceFactory, 2) }
                        3 -> { supplier = ClassFactorySupplier(0, Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource\$Factory").asSubclass(SourceFactory::class.java)) }
                        4 -> { supplier = ProgressiveFactorySupplier(0, this, dataSourceFactory) }
                        else -> { throw IllegalArgumentException(CommonUtils.concat(contentType, "Unrecognized contentType: ")) }
                    }
                    suppliers[contentType] = supplier
                }
                return supplier
            }
            else -> {
                val suppliers = data as HashMap<Int, Supplier<*>>
                var supplier: Supplier<*>? = suppliers.get(contentType)
                if (supplier == null) {
                    val dataSourceFactory = holder as SqlDatabase
                    when (contentType) {
                        0 -> {
                            // Same type mapping as kind 1, but each class must be a
                            // BidSourceFactory. The first argument to ClassFactorySupplier and
                            // ProgressiveFactorySupplier is 1 instead of 0.
                            supplier = BidFactorySupplier(DashMediaSource.Factory::class.java.asSubclass(BidSourceFactory::class.java), dataSourceFactory, 0)
                        }
                        1 -> {
                            supplier = BidFactorySupplier(Class.forName("io.bidmachine.media3.exoplayer.smoothstreaming.SsMediaSource\$Factory").asSubclass(BidSourceFactory::class.java), dataSourceFactory, 1)
                        }
                        2 -> {
                            supplier = BidFactorySupplier(io.bidmachine.media3.exoplayer.hls.HlsMediaSource.Factory::class.java.asSubclass(BidSourceFactory::class.java), dataSourceFactory, 2)
                        }
                        3 -> {
                            supplier = ClassFactorySupplier(1, Class.forName("io.bidmachine.media3.exoplayer.rtsp.RtspMediaSource\$Factory").asSubclass(BidSourceFactory::class.java))
                        }
                        4 -> {
                            supplier = ProgressiveFactorySupplier(1, this, dataSourceFactory)
                        }
                        else -> {
                            throw IllegalArgumentException(CommonUtils.concat(contentType, "Unrecognized contentType: "))
                        }
                    }
                    suppliers[contentType] = supplier
                }
                return supplier
            }
        }
    }
}
