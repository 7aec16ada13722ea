/*
 * Adapts one object to many listener and helper interfaces, and every behavior casts the shared
 * target field to the type it needs. A constructor fixes kind and target once. Only onFinish and
 * the single-Int constructor look at kind, so each method must be called on an instance whose
 * target has the matching type, or the cast throws ClassCastException. The behaviors cover value
 * parsing through a ValueCaster, memory-cache lookup and key generation for an ImageLoaderCore,
 * track labels built from Resources, HLS preparation counting, and forwarding of ad, menu, audio
 * and load events. Load, success and failure events that must reach the main thread are posted,
 * not called directly.
 */
package app.media2

import adcallback.VastCallback
import ads.LoadCallback
import adutils.CommonUtils
import adutils.TickListener
import adview.ElementView
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.EditText
import androidx.media3.exoplayer.drm.DrmSession
import app.cache.key.CacheKeyFactory
import app.core.MraidLogger
import app.media.cache.ResultCallback
import app.screensize.CacheFactory
import app.screensize.PixelDimension
import app.screensize.PixelSize
import app.screensize.ScaleMode
import app.task.ErrorLogger
import app.task2.LoadTask
import app.util3.MediaLog
import app.util3.TimeUtil
import app.vast.VastRequest
import audio.AudioEventTask
import audio.CodecAudioRenderer
import bitmaps.BitmapConfigs
import callbacks.EventRunnable
import chain.InterceptorChain
import coil.compose.AsyncImagePainter
import coil.memory.MemoryCache
import com.google.android.exoplayer2.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2
import convert.ValueCaster
import datasource.DataSourceKind
import drm.DecryptionConfig
import errors.ErrorMapping
import events.AdError2
import events.EventSource
import events.EventType
import flow.FlowOps
import hls.HlsPeriod
import iab.IabError
import imageutil.RequestChecks
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.serialization.descriptors.SerialDescriptor
import listeners.CompletionListener
import loader.ImageLoaderCore
import loader.LoaderEventListener
import mediacommon.IntFlags
import mediacommon.MediaConstants
import mediacommon.MimeTypeUtil
import mediacommon.TrackGroupInfo
import memory.cache.CacheLookup
import memory.cache.CacheWithListener
import memory.cache.WeakCacheEntry
import menu.MenuItem2
import menu.MenuListener
import menu.SubMenu2
import mraid.MraidController
import network.nextgen.AdSizeBase
import network.nextgen.FailureCallback
import request.LoadOptions
import request.LoadRequest
import request.LoadSuccess
import schema.DescriptorKey
import selection.SelectionCallback
import source.LoaderCallback
import source.SequenceableSource
import source.SourceEventDispatcher
import source.TrackGroups
import threading.MainPoster
import ui.TextFieldState
import video.BaseVideoAd

class CallbackHolder : MenuListener, MediaConfig, TickListener, CacheFactory, CompletionListener, SelectionCallback,
    ResultCallback, LoaderCallback, FailureCallback {


    /**
     * Selects a branch in onFinish and, in the single-Int constructor, which helper object becomes
     * the target. It is fixed at construction.
     */
    @JvmField
    val kind: Int
    /**
     * The one collaborator that every method casts to its own expected type. No method reassigns
     * it, so one instance serves only the behaviors whose casts fit this object.
     */
    @JvmField
    val target: Any?
    constructor(source: EventSource) {
        this.kind = 6
        this.target = source
    }





    /**
     * Stores kind and target as given.
     */
    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(callback: VastCallback) {
        this.kind = 15
        this.target = callback
    }

    /**
     * Creates its own target from kind. 12 gives the ConcurrentHashMap that getDeclaredProperty
     * reads, 13 gives the IntFlags that applySelection fills, and any other value gives the
     * ValueCaster that the parse methods need.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            12 -> ConcurrentHashMap<Any, Any>(16)
            13 -> IntFlags(1)
            else -> ValueCaster(21)
        }
    }

    constructor(resources: Resources) {
        this.kind = 11
        this.target = resources
    }

    /**
     * Keeps a TextFieldState wrapper as the target rather than the EditText itself.
     */
    constructor(text: EditText) {
        this.kind = 17
        this.target = TextFieldState(text)
    }

    /**
     * Forwards the error unchanged to the LoadTask target's fail.
     */
    override fun onError(error: AdError2) {
        ((target) as LoadTask).fail(error)
    }

    /**
     * Reports false for every option, including null.
     */
    override fun isEnabledFor(option: String?): Boolean {
        return false
    }

    override fun getPriority(): Int {
        return 1
    }

    /**
     * Tries the caster's float view first, then its int view widened to Float, and then parses the
     * text form from parseString. For example, text "2.5" yields 2.5f, while "abc" throws, is
     * logged, and yields null. A null input returns null without touching the caster.
     */
    fun parseFloat(value: Any?): Float? {
        val caster = target as ValueCaster
        if (value != null) {
            val asFloat = caster.asFloat(value)
            if (asFloat != null) {
                return asFloat
            }
            val asInt = caster.asInt(value)
            if (asInt != null) {
                return asInt.toFloat()
            }
            val text = parseString(value)
            if (text != null) {
                return try {
                    text.toFloat()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    null
                }
            }
        }
        return null
    }

    /**
     * Tries conversions in order: the caster's int, a Double truncated toward zero (2.9 gives 2,
     * -2.9 gives -2), the caster's float truncated, then the caster's string parsed as an integer.
     * Unlike parseFloat, there is no toString fallback. Text such as "12.0" fails toInt, is
     * logged, and yields null.
     */
    fun parseInt(value: Any?): Int? {
        val caster = target as ValueCaster
        if (value != null) {
            val asInt = caster.asInt(value)
            if (asInt != null) {
                return asInt
            }
            val asDouble = value as? Double
            if (asDouble != null) {
                return asDouble.toInt()
            }
            val asFloat = caster.asFloat(value)
            if (asFloat != null) {
                return asFloat.toInt()
            }
            val text = caster.asString(value)
            if (text != null) {
                return try {
                    text.toInt()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    null
                }
            }
        }
        return null
    }

    /**
     * Uses the caster's string view when it gives one, else falls back to toString. An exception
     * from toString is logged and turned into null.
     */
    fun parseString(value: Any?): String? {
        if (value == null) {
            return null
        }
        val text = (target as ValueCaster).asString(value)
        if (text != null) {
            return text
        }
        return try {
            value.toString()
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    override fun onPlaybackChanged(property: SourceEventDispatcher) {
    }

    override fun onRendererChanged(property: SourceEventDispatcher) {
    }

    /**
     * Only adds renderer indices. A false call leaves any index already added in the set.
     */
    override fun applySelection(rendererIndex: Int, enabled: Boolean) {
        val selector = target as IntFlags
        if (enabled) {
            selector.add(rendererIndex)
        }
    }

    /**
     * Reports the HLS period to its own callback, passing the period itself as the source.
     */
    override fun onStreamChanged(property: SequenceableSource) {
        val player = target as HlsPeriod
        player.callback.onLoadRequested(player)
    }

    override fun onTick(remaining: Long) {
        // Ticks need no handling.
    }



    /**
     * Emits OnComplete on the ElementView's emitter with an empty argument list.
     */
    override fun notifyComplete() {
        val emitter = (target as ElementView).emitter
        val params = arrayOf<Any?>()
        emitter.emit(EventType.OnComplete, *params)
    }

    private fun resetRemaining(remaining: Long) {
    }

    private fun resetElapsed(elapsed: Long) {
    }

    /**
     * Suspends until the flow that m_2 builds from the painter's h field emits its first value,
     * and returns that value.
     */
    override suspend fun awaitImage(): Any? {
        val state = (target as AsyncImagePainter).h
        return FlowOps.first(m_2(state, 5))
    }

    /**
     * The value must be a Uri, or the cast throws. The task and Uri are handed to MainPoster
     * inside an EventRunnable rather than delivered on the calling thread.
     */
    override fun onSuccess(value: Any?) {
        val uri = value as Uri
        val loaded = target as LoadTask
        MainPoster.post(EventRunnable(17, loaded, uri))
    }

    /**
     * The target itself is the throwable, so this holder must have been built around one.
     */
    override fun getThrowable(): Throwable {
        return target as Throwable
    }

    override fun getMetadata(): DecryptionConfig? {
        return null
    }

    /**
     * Always returns the shared EMPTY_UUID constant, whatever the target.
     */
    fun getUuid(): UUID {
        return MediaConstants.EMPTY_UUID
    }

    fun getDrmException(): DrmSession.DrmSessionException {
        return (target) as DrmSession.DrmSessionException
    }

    /**
     * Closing a submenu first closes its root menu with false. The same close call then goes to
     * the target's f field when it is non-null.
     */
    override fun onCloseMenu(menu: MenuItem2, reason: Boolean) {
        if (menu is SubMenu2) {
            menu.rootMenu.close(false)
        }
        val listener = (target as androidx.appcompat.widget.b_2).f

        if (listener != null) {
            listener.onCloseMenu(menu, reason)
        }
    }



    /**
     * Returns false when the selected submenu is the target's d. Otherwise it records the submenu
     * item's id in z before forwarding. The result is true only when f exists and itself returns
     * true.
     */
    override fun onSubMenuSelected(subMenu: MenuItem2): Boolean {
        val dropdown = target as androidx.appcompat.widget.b_2
        if (subMenu === dropdown.d) {
            return false
        }
        dropdown.z = (subMenu as SubMenu2).item.itemId

        val listener = dropdown.f

        return listener?.onSubMenuSelected(subMenu) == true
    }


    /**
     * With kind 2, the MRAID bridge, if present, is asked to show the close button before the
     * controller's timer-finished handling runs. Every other kind treats the target as a
     * BaseVideoAd whose content expired: content is dropped, the ad is marked not ready, and
     * status becomes 200.
     */
    override fun onFinish() {
        when (kind) {
            2 -> {
                val interstitial = target as MraidController
                interstitial.bridge?.mraidShowCloseButton()

                interstitial.onTimerFinished()
            }
            else -> {
                val player = target as BaseVideoAd
                MraidLogger.debug("BaseVideoAdInternal", "Ad content is expired")

                player.content = null
                player.isReady = false
                player.status = 200
            }
        }
    }

    /**
     * A cancelled request neither logs nor posts. Otherwise the error is logged, and an
     * EventRunnable carrying this holder and the error is posted to the main looper through a new
     * Handler each time.
     */
    override fun onFailure(error: Throwable) {
        val adWrapper = target as AdSizeBase
        if (adWrapper.cancelled) return
        MraidLogger.error("RequestManager", error.message, null)
        Handler(Looper.getMainLooper()).post(EventRunnable(26, this, error))
    }

    /**
     * Looks up two levels, first the descriptor in the concurrent map and then the key in the map
     * found there. A missing descriptor or key gives null.
     */
    override fun getDeclaredProperty(descriptor: SerialDescriptor, key: DescriptorKey): Any? {
        @Suppress("UNCHECKED_CAST")
        val properties = (target as ConcurrentHashMap<Any, Any?>)[descriptor] as Map<Any?, Any?>?
        return properties?.get(key)
    }
    /**
     * Returns a cached bitmap only if the request allows memory-cache reads, an entry exists, and
     * the entry passes the config and size checks below. Otherwise it returns null so the caller
     * loads the image another way.
     */
    override fun readFromMemoryCache(request: LoadRequest, cacheKey: MemoryCache.Key, pixelSize: PixelSize, scale: ScaleMode): CacheLookup? {
        if (!request.memoryCachePolicy.readEnabled) return null
        val memory = (target as ImageLoaderCore).memoryCacheLazy.value as CacheWithListener?
        var hit: CacheLookup? = null
        if (memory != null) {
            hit = memory.cache.get(cacheKey)
            if (hit == null) {
                // Fall back to the weakly referenced entries.
                val weakCache = memory.listener
                // Reads of the weak entry list and its counter happen under the weak cache's lock.
                synchronized(weakCache) {
                    @Suppress("UNCHECKED_CAST")
                    val list = (weakCache.d as LinkedHashMap<Any?, Any?>)[cacheKey] as ArrayList<*>?
                    if (list != null) {
                        val size = list.size
                        // Takes the first entry whose bitmap is still reachable. Entries whose
                        // referent was collected are skipped.
                        for (i in 0 until size) {
                            val entry = list[i] as WeakCacheEntry
                            val bitmap = entry.bitmapRef.get() as Bitmap?
                            val candidate = if (bitmap != null) CacheLookup(bitmap, entry.extras) else null
                            if (candidate != null) {
                                hit = candidate
                                break
                            }
                        }
                        // The counter is compared before it is incremented, so a() runs on any
                        // lookup that finds a list while the old count is already 10 or more.
                        if (weakCache.c++ >= 10) {
                            weakCache.a()
                        }
                    }
                }
            }
        }
        val found = hit ?: return null
        val image = found.bitmap
        val config = image.config
        val valid: Boolean
        // A hardware bitmap is acceptable only if the request allows hardware bitmaps. A null
        // config is checked as ARGB_8888.
        if (!BitmapConfigs.isHardware(config ?: Bitmap.Config.ARGB_8888) || request.allowHardware) {
            // The bitmap config is usable by the current request.
            val isSampledValue = found.extras["coil#is_sampled"]
            val isSampled = isSampledValue as? Boolean ?: false

            valid = if (pixelSize == PixelSize.DEFAULT) {
                // Only an unsampled bitmap satisfies the default size.
                !isSampled
            } else {
                val transformationSize = cacheKey.c["coil#transformation_size"] as String?
                if (transformationSize != null) {
                    // Requested a specific transformation.
                    transformationSize == pixelSize.toString()
                } else {
                    val imageWidth = image.width
                    val imageHeight = image.height
                    val widthDimension = pixelSize.width
                    // A dimension that is not a PixelDimension counts as Int.MAX_VALUE, and that
                    // value passes the exact-size test below.
                    val dstWidth = if (widthDimension is PixelDimension) widthDimension.px else Int.MAX_VALUE
                    val heightDimension = pixelSize.height
                    val dstHeight = if (heightDimension is PixelDimension) heightDimension.px else Int.MAX_VALUE

                    // Multiplier that fits the cached image into the requested size.
                    val sizeMultiplier = CommonUtils.computeScale(imageWidth, imageHeight, dstWidth, dstHeight, scale)
                    // Decides which size test applies. Inexact requests compare the scaled image
                    // against the target size, while exact ones compare raw pixels within ±1.
                    val inexact = RequestChecks.allowsInexactSize(request)
                    // For an inexact request, if the multiplier were 0.5 for a 200x100 image and a
                    // 100x100 target, the scaled width would be 100 and match. For an exact
                    // request, a 101x99 image matches a 100x100 target.
                    val sizeMatches = if (inexact) {
                        // The image is never scaled up.
                        val multiplier = if (sizeMultiplier > 1.0) 1.0 else sizeMultiplier
                        // Allow a 1px margin of error for rounding errors.
                        abs(dstWidth - multiplier * imageWidth) <= 1.0 ||
                                abs(dstHeight - multiplier * imageHeight) <= 1.0
                    } else {
                        // Allow a 1px margin of error for rounding errors.
                        (dstWidth == Int.MIN_VALUE ||
                                dstWidth == Int.MAX_VALUE ||
                                dstWidth in imageWidth - 1..imageWidth + 1) &&
                                (dstHeight == Int.MIN_VALUE ||
                                        dstHeight == Int.MAX_VALUE ||
                                        dstHeight in imageHeight - 1..imageHeight + 1)
                    }
                    // Even when the size test fails, the entry is kept if the request is inexact
                    // or the multiplier is exactly 1.0, unless the multiplier exceeds 1.0 and the
                    // bitmap is sampled. For example, an inexact request with multiplier 0.5 and
                    // an unsampled bitmap is accepted, while multiplier 2.0 with a sampled bitmap
                    // is rejected.
                    sizeMatches || !(sizeMultiplier != 1.0 && !inexact || sizeMultiplier > 1.0 && isSampled)
                }
            }
        } else {
            valid = false
        }
        return if (valid) found else null
    }
    /**
     * Builds the memory-cache key from the first registered keyer that fits the data and produces
     * a key. Returns null when no keyer does, which leaves the request without a memory-cache key.
     */
    override fun generateCacheKey(request: LoadRequest, data: Any, options: LoadOptions, eventListener: LoaderEventListener): MemoryCache.Key? {
        val resolvedData = data
        val mappers = request.transformations
        val keyers = (target as ImageLoaderCore).components.keyers
        val size = keyers.size
        var i = 0
        var baseKey: String? = null
        // Keyers are tried in registration order. One whose type is not assignable from the data's
        // class is skipped, and one that returns null lets the search continue.
        while (i < size) {
            val pair = keyers[i] as Pair<*, *>
            @Suppress("UNCHECKED_CAST")
            val keyer =
                pair.component1() as CacheKeyFactory<Any>
            val type = pair.component2() as Class<*>
            if (type.isAssignableFrom(resolvedData.javaClass)) {
                baseKey = keyer.key(resolvedData, options)
                if (baseKey != null) break
            }
            i++
        }
        if (baseKey == null) return null

        val parameters = request.parameters.entriesMap
        val extras: Map<String, String> = if (parameters.isEmpty()) {
            emptyMap()
        } else {
            val built = LinkedHashMap<String, String>()
            val iterator = parameters.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                // Parameter entries are not supported here.
                throw ClassCastException()
            }
            built
        }

        // Short circuit if there are no mappers or extras.
        if (mappers.isEmpty() && extras.isEmpty()) {
            // With nothing to add, the key carries only the base string and an empty extras map.
            return MemoryCache.Key(baseKey, emptyMap())
        }

        // Slow path: if there's extra data, create a new map.
        val mutableExtras = extras.toMutableMap()
        if (mappers.isNotEmpty()) {
            if (mappers.size > 0) {
                // Transformations are not supported here.
                throw ClassCastException()
            }
            mutableExtras["coil#transformation_size"] = options.size.toString()
        }
        return MemoryCache.Key(baseKey, mutableExtras)
    }

    /**
     * The error is always logged. It reaches the renderer's listeners only when the dispatcher has
     * a handler, and then asynchronously through an AudioEventTask posted to that handler.
     */
    override fun onAudioSinkError(audioSinkError: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", audioSinkError)
        val dispatcher = (target as CodecAudioRenderer).eventDispatcher
        val eventHandler = dispatcher.handler

        if (eventHandler != null) {
            eventHandler.post(

                AudioEventTask(dispatcher, audioSinkError, 6)
            )
        }
    }



    /**
     * Must be called once per pending preparation. Only the call that brings pendingPrepareCount
     * down to zero or below merges the track groups and reports the period as prepared.
     */
    fun finishPreparing() {
        val holder = target as HlsPeriod

        if (--holder.pendingPrepareCount > 0) {
            return
        }

        var totalTrackGroupCount = 0
        // The first pass only sizes the array. With wrappers holding 2 and 3 groups, the array has
        // 5 slots.
        for (periodHolder in holder.sampleStreamWrappers) {
            periodHolder.assertPrepared()
            totalTrackGroupCount += periodHolder.trackGroups.length
        }
        val groups: Array<TrackGroupInfo?> = arrayOfNulls(totalTrackGroupCount)
        var trackGroupIndex = 0
        // The second pass copies groups in wrapper order, so in the example above slots 0 and 1
        // come from the first wrapper and slots 2 to 4 from the second.
        for (periodHolder in holder.sampleStreamWrappers) {
            periodHolder.assertPrepared()
            var groupIndexInPeriod = 0
            val periodTrackGroupCount = periodHolder.trackGroups.length

            while (groupIndexInPeriod < periodTrackGroupCount) {
                periodHolder.assertPrepared()
                groups[trackGroupIndex++] = periodHolder.trackGroups.get(groupIndexInPeriod)
                groupIndexInPeriod++
            }
        }
        holder.trackGroups = TrackGroups(groups)
        // The callback sees the period only after its trackGroups field has been replaced.
        holder.callback.onPrepared(holder)
    }



    /**
     * The target must also implement LoadCallback. Error code 6 is reported as expiry, and every
     * other code is mapped to a load error and reported as a load failure.
     */
    override fun onVastError(vastRequest: VastRequest, iabError: IabError) {
        val callback = target as VastCallback
        if (iabError.code == 6) {
            (callback as LoadCallback).onExpired()
            return
        }
        val loadError = ErrorMapping.toLoadError(iabError)
        (callback as LoadCallback).onLoadFailed(loadError)
    }

    /**
     * Builds a display label for a track by first settling its track type and then joining the
     * parts for that type. When every part is empty, it falls back to a name based on the
     * language, or else to a generic unknown label.
     */
    fun buildTrackLabel(format: androidx.media3.common.b_2): String {
        val resources = target as Resources
        val bitrateInMbps = ""
        val sampleMimeType = format.m
        val bitrate = format.i
        val channelCount = format.A
        val height = format.t
        val width = format.s
        val codecs = format.j
        var trackType = MimeTypeUtil.trackTypeOf(sampleMimeType)
        // An unknown sample MIME type is inferred in this order: a video codec gives 2, else an
        // audio codec gives 1, else a width or height gives 2, else channelCount and B both -1
        // keep -1, and anything else gives 1.
        if (trackType == -1) {
            // Infer the track type from the codecs and the format's properties.
            var videoMimeType: String? = null
            if (codecs != null) {
                for (codec in TimeUtil.splitCodecs(codecs)) {
                    val mimeType = MimeTypeUtil.mediaMimeTypeOf(codec)
                    if (mimeType != null && MimeTypeUtil.isVideo(mimeType)) {
                        videoMimeType = mimeType
                        break
                    }
                }
            }
            if (videoMimeType == null) {
                var audioMimeType: String? = null
                if (codecs != null) {
                    for (codec in TimeUtil.splitCodecs(codecs)) {
                        val mimeType = MimeTypeUtil.mediaMimeTypeOf(codec)
                        if (mimeType != null && MimeTypeUtil.isAudio(mimeType)) {
                            audioMimeType = mimeType
                            break
                        }
                    }
                }
                trackType = if (audioMimeType == null) {
                    if (width != -1 || height != -1) {
                        2
                    } else if (channelCount == -1 && format.B == -1) {
                        -1
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else {
                trackType = 2
            }
        }
        val trackName: String
        // Type 2 joins the role label, width x height when both are known, and the bitrate in
        // Mbps, so 2,500,000 becomes 2.5 in the bitrate string.
        if (trackType == 2) {
            trackName = joinLabels(
                getRoleFlagsLabel(format),
                if (width != -1 && height != -1) {
                    resources.getString(R.string.exo_track_resolution, width, height)
                } else "", if (bitrate != -1) {
                    resources.getString(
                        R.string.exo_track_bitrate, bitrate / 1E06F
                    )
                } else bitrateInMbps
            )
        } else if (trackType == 1) {
            trackName = joinLabels(
                getTrackDisplayName(format), if (channelCount != -1 && channelCount >= 1) {
                    when (channelCount) {
                        1 -> resources.getString(R.string.exo_track_mono)
                        2 -> resources.getString(R.string.exo_track_stereo)
                        6, 7 -> resources.getString(R.string.exo_track_surround_5_point_1)
                        8 -> resources.getString(R.string.exo_track_surround_7_point_1)
                        else -> resources.getString(R.string.exo_track_surround)
                    }
                } else {
                    ""
                }, if (bitrate != -1) {
                    resources.getString(
                        R.string.exo_track_bitrate, bitrate / 1E06F
                    )
                } else bitrateInMbps
            )
        } else {
            trackName = getTrackDisplayName(format)
        }
        if (trackName.length != 0) {
            return trackName
        }
        val language = format.d
        // A language that is blank after trimming is treated as absent.
        return if (language != null && !language.trim { it <= ' ' }.isEmpty()) {
            resources.getString(
                com.lannedor.transport.minsk.R.string.exo_track_unknown_name, language
            )
        } else {
            resources.getString(R.string.exo_track_unknown)
        }
    }

    /**
     * Skips empty labels. The first non-empty label is taken as is, and each later one is merged
     * through the exo_item_list format string, so the order of arguments is the order in the
     * result.
     */
    fun joinLabels(vararg labels: String): String {
        var combined = ""
        for (label in labels) {
            if (label.length > 0) {
                if (TextUtils.isEmpty(combined)) {
                    combined = label
                } else {
                    combined = (target as Resources).getString(R.string.exo_item_list, combined, label)
                }
            }
        }
        return combined
    }

    fun getTrackDisplayName(format: androidx.media3.common.b_2): String {
        val languageTag = format.d
        val formatId = format.b

        val labelText: String
        // The tag "und" and an empty tag add no language text. Any other tag becomes a locale
        // display name in the display locale.
        if (!TextUtils.isEmpty(languageTag) && "und" != languageTag) {
            // Below SDK 21, the tag is passed straight to the Locale constructor instead of being
            // parsed as a language tag.
            val languageLocale = if (TimeUtil.sdkInt >= 21) Locale.forLanguageTag(languageTag) else Locale(languageTag)
            val displayLocale = TimeUtil.displayLocale()
            var message = languageLocale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(message)) {
                try {
                    // Uppercases only the first code point, so a leading surrogate pair is handled
                    // as one character. If the index is out of range, the name is left unchanged.
                    val firstGlyphEnd = message.offsetByCodePoints(0, 1)
                    message = message.substring(0, firstGlyphEnd).uppercase(displayLocale) + message.substring(firstGlyphEnd)
                } catch (ignored: IndexOutOfBoundsException) {
                }
            } else {
                message = ""
            }
            labelText = message
        } else {
            labelText = ""
        }

        val roleFlagsLabel = getRoleFlagsLabel(format)
        val trackName = joinLabels(labelText, roleFlagsLabel)

        // Falls back to the format's b value when neither language nor role gives text. When that
        // is also empty, the result is an empty string.
        return if (!TextUtils.isEmpty(trackName)) trackName else if (TextUtils.isEmpty(formatId)) "" else formatId
    }

    /**
     * Appends role labels in a fixed order: alternate for bit 2, supplementary for bit 4,
     * commentary for bit 8, and closed captions for either bit of 0x440. For example, flags 0x0A
     * give alternate joined with commentary.
     */
    fun getRoleFlagsLabel(format: androidx.media3.common.b_2): String {
        val resources = target as Resources
        var label = if ((format.f and 2) != 0) {
            resources.getString(R.string.exo_track_role_alternate)
        } else {
            ""
        }
        if ((format.f and 4) != 0) {
            label = joinLabels(label, resources.getString(R.string.exo_track_role_supplementary))
        }
        if ((format.f and 8) != 0) {
            label = joinLabels(label, resources.getString(R.string.exo_track_role_commentary))
        }
        return if ((format.f and 0x440) != 0) {
            joinLabels(label, resources.getString(R.string.exo_track_role_closed_captions))
        } else {
            label
        }
    }





    companion object {
        @JvmStatic
        fun toSuccessResult(chain: InterceptorChain?, request: LoadRequest, memoryCacheKey: MemoryCache.Key, cacheValue: CacheLookup): LoadSuccess {
            val image = cacheValue.bitmap
            val drawable = BitmapDrawable(request.context.resources, image)
            val dataSource = DataSourceKind.MEMORY_CACHE
            val extras = cacheValue.extras
            val diskCacheValue = extras["coil#disk_cache_key"]
            val diskCacheKey = diskCacheValue as? String
            val isSampledValue = extras["coil#is_sampled"]
            val isSampled = isSampledValue as? Boolean ?: false
            val placeholderCached = chain != null && chain.placeholderCached
            return LoadSuccess(drawable, request, dataSource, memoryCacheKey, diskCacheKey, isSampled, placeholderCached)
        }
    }
}
