/*
 * Packages a deferred task as a Runnable. The primary constructor stores a kind and three untyped
 * inputs, and run() switches on the kind, casts the inputs to the types that branch expects, and
 * makes a single call or short sequence. The secondary constructors fix where each argument lands,
 * and all three put the Context in f2. Many branches wrap a third-party call in try/catch, report
 * the exception to ErrorLogger and, for ad load or show, tell the callback or listener, so most
 * failures don't escape run(). Every kind from 0 to 28 has a branch, and any other value goes to
 * the final else.
 */
package app.telemetry

import adcore.AdLoadCallback
import adcore.AdShowCallback
import adcore.AdShowCallbackWrapper
import adcore.InternalAd
import adcore.InternalFullscreenAd
import ad.view.AdViewContainer
import analytics.PeriodQueue
import app.task.ErrorLogger
import emoji.FontEmojiConfig
import errors.AdLoadError
import events.ActionEvent
import fonts.FontProviders
import fonts.LoadCallback
import gam.CacheEntryTask
import gam.GamShowCallback
import gam.GamShowCallbackWrapper
import gam.InternalGamAd
import gam.InternalGamFullscreenAd
import gam.UnitCache
import app.ads.adapter.AdFormListener
import loading.LoadListener
import replay.dispatch.ReplayDispatchLambda
import ad.multicast.MulticastAdListener
import playback.PlayerEventRelay
import playback.PlayerImpl
import source.MediaPeriodKey
import tracking.ViewabilityInitializer
import ui.VideoSurfaceHost
import v4.FontLoader
import v4.LoadTask
import viewability.ViewabilityController

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Handler
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout

import com.appodeal.ads.adapters.iab.utils.c_2
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.google.common.collect.ImmutableList
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.A3
import com.inmobi.media.Ao
import com.inmobi.media.Ik
import com.inmobi.media.Tk
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.ho_2
import com.inmobi.media.l1_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.adapters.verve.banner.VerveBannerAdListener
import com.ironsource.adapters.verve.banner.VerveBannerAdapter
import com.my.target.common.MyTargetConfig
import com.my.target.z1_2
import com.my.tracker.campaign.CampaignService
import com.smaato.sdk.core.om.SmaatoViewabilityManager
import com.unity3d.services.banners.UnityBannerSize
import com.vungle.ads.BannerAd
import com.vungle.ads.VungleAdSize

import io.bidmachine.AdPlacementConfig
import io.bidmachine.AdsFormat
import io.bidmachine.BidMachine
import io.bidmachine.BidTokenCallback
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.NetworkRegistry
import io.bidmachine.NetworkRegistryCallback
import io.bidmachine.ads.networks.pangle.PangleAdapter
import io.sentry.e7_2
import io.sentry.f4_2
import io.sentry.t5_2

import java.util.concurrent.ThreadPoolExecutor

import kotlin.jvm.functions.Function3

import net.pubnative.lite.sdk.UserAgentProvider
import net.pubnative.lite.sdk.views.HyBidAdView

import org.bidon.sdk.adapter.AdEvent
import org.bidon.sdk.adapter.AdViewHolder
import org.bidon.sdk.ads.Ad
import org.bidon.sdk.ads.banner.BannerFormat
import org.bidon.sdk.ads.banner.BannerManager
import org.bidon.sdk.ads.banner.`BannerManager$showAd$1$1`
import org.bidon.sdk.ads.banner.BannerView
import org.bidon.sdk.ads.banner.ext.getWidth
import org.bidon.sdk.ads.banner.ext.getHeight
import org.bidon.sdk.ads.banner.helper.DeviceInfo
import org.bidon.sdk.ads.banner.refresh.BannersCacheImpl
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.logs.analytic.AdValue
import org.bidon.sdk.stats.models.BidType
import org.json.JSONObject

/** Runs one of several deferred tasks; [kind] selects the task, [f0], [f1] and [f2] are its inputs. */
class RunnableDispatcher(
    val kind: Int,
    val f0: Any?,
    val f1: Any?,
    val f2: Any?,
) : Runnable {

    /**
     * The context always goes to f2 and the caller supplies the kind, so the branch chosen must
     * expect a Context in f2.
     */
    constructor(context: Context, f0: Any?, f1: Any?, kind: Int) : this(kind, f0, f1, context)

    /**
     * This fixes kind 2 with the name in f0, the callback in f1 and the context in f2, which is
     * the order the kind 2 branch casts.
     */
    constructor(context: Context, name: String, callback: NetworkRegistryCallback) : this(2, name, callback, context)

    /**
     * This fixes kind 3 with the config in f0, the callback in f1 and the context in f2.
     */
    constructor(
        adapter: PangleAdapter,
        context: Context,
        config: PAGConfig,
        callback: NetworkInitializationCallback,
    ) : this(3, config, callback, context)

    /**
     * This is kind 25, with the config in f0, the callback in f1 and the worker executor in f2.
     * Any failure during setup or loading goes to the catch, which calls the callback's fail and
     * shuts the executor down, so it accepts no more tasks.
     */
    private fun loadEmojiFont() {
        val config = f0 as FontEmojiConfig
        val backgroundLoader = f1 as LoadCallback
        val workerExecutor = f2 as ThreadPoolExecutor
        try {
            val emojiCompatConfig = FontProviders.create(config.context)
            if (emojiCompatConfig == null) {
                // Throwing here sends a missing provider down the same failure path as any other
                // error.
                throw RuntimeException("EmojiCompat font provider not available on this device.")
            }
            val fontLoader = emojiCompatConfig.loader as FontLoader
            // The executor is assigned under the loader's own lock, then loading is started with a
            // task that carries the same callback and executor.
            synchronized(fontLoader.lock) {
                fontLoader.executor = workerExecutor
            }
            val loaderRunnable = LoadTask(backgroundLoader, workerExecutor)
            emojiCompatConfig.loader.load(loaderRunnable)
        } catch (e: Throwable) {
            backgroundLoader.fail(e)
            workerExecutor.shutdown()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                (f0 as z1_2).c(f1 as com.my.target.common.MyTargetConfig, f2 as Context)
            }

            1 -> {
                // The arguments are passed in a different order from the fields: callback from f0,
                // context from f2, config from f1.
                BidMachine.b(f0 as BidTokenCallback, f2 as Context, f1 as AdPlacementConfig)
            }

            2 -> {
                try {
                    NetworkRegistry.a(f2 as Context, f0 as String, f1 as NetworkRegistryCallback)
                } catch (t: Throwable) {
                    try {
                        ErrorLogger.report(t)
                    } catch (ignored: Throwable) {
                    }
                }
            }

            3 -> {
                val context = f2 as Context
                val config = f0 as PAGConfig
                val callback = f1 as NetworkInitializationCallback
                try {
                    // A failed init is only reported; the callback gets no failure call in this
                    // branch.
                    PAGSdk.init(context, config, io.bidmachine.ads.networks.pangle.a_2(callback))
                } catch (e: Throwable) {
                    val exception = e
                    ErrorLogger.report(exception)
                }
            }

            19 -> {
                val f0 = f0 as InternalAd
                val f1 = f1 as AdLoadCallback
                try {
                    // State 2 is set before load is called. If load throws, the callback receives
                    // onLoadFailed with an error built from the message and the cause.
                    f0.state = 2
                    f0.load(f2 as Context, f1)
                } catch (e: Throwable) {
                    val exception = e
                    ErrorLogger.report(exception)
                    f1.onLoadFailed(f0, AdLoadError.create("Exception loading InternalAd object", e))
                }
            }

            20 -> {
                val f0 = f0 as InternalFullscreenAd
                val f1 = f1 as Activity
                val f2 = f2 as AdShowCallback
                try {
                    // State 4 is set before show is called. The failure path requires f2 to be an
                    // AdShowCallbackWrapper whose listener is an AdFormListener, otherwise the
                    // catch block itself throws ClassCastException.
                    f0.state = 4
                    f0.show(f1, f2)
                } catch (e: Throwable) {
                    val exception = e
                    ErrorLogger.report(exception)
                    val error = AdLoadError.create("Exception showing InternalAd object", e)
                    ((f2 as AdShowCallbackWrapper).listener as AdFormListener).onShowFailed(error)
                }
            }

            6 -> {
                val f0 = f0 as UnitCache
                val f1 = f1 as CacheEntryTask
                val f2 = f2 as AdsFormat
                // The entry task runs to completion first, and only then is its key removed from
                // that format's map under the cache lock. A format with no map is skipped.
                f1.run()
                val key = f1.key
                synchronized(f0.lock) {
                    val units = f0.unitsByFormat.get(f2) as MutableMap<String, Any?>?
                    units?.remove(key)
                }
            }

            22 -> {
                val listener = f0 as MulticastAdListener
                // Every registered listener is removed before the runnable is posted, so when it
                // later runs on the handler's thread the list is already empty.
                listener.listeners.clear()
                (f1 as Handler).post(f2 as Runnable)
            }

            13 -> {
                val f0 = f0 as org.bidon.dtexchange.impl.d_2
                val f1 = f1 as InneractiveAdSpot?
                val f2 = f2 as org.bidon.dtexchange.impl.e_2
                // With a null spot, or a selected controller that is not a view controller, no
                // view is bound, but the Fill event below can still be emitted.
                val unitController = f1?.getSelectedUnitController()
                val bannerController = unitController as? InneractiveAdViewUnitController
                if (bannerController != null) {
                    // If the application context is null, view binding is skipped.
                    val viewContext = f2.a.getApplicationContext()
                    if (viewContext != null) {
                        val container = FrameLayout(viewContext)
                        val eventListener = org.bidon.dtexchange.impl.b_2(f0)
                        bannerController.setEventsListener(eventListener)
                        bannerController.bindView(container)
                        f0.d = AdViewHolder(container)
                    }
                }
                // A Fill event is sent only when an ad is present, and this happens whether or not
                // a view was bound above.
                f0.b.getAd()?.let { f0.emitEvent(AdEvent.Fill(it)) }
            }

            9 -> {
                ViewabilityInitializer.initialize(f0 as SmaatoViewabilityManager, f1 as Application, f2 as String)
            }

            10 -> {
                CampaignService.a(f0 as CampaignService, f1 as String, f2 as io.sentry.android.replay.l_2)
            }

            11 -> {
                UserAgentProvider.a(f0 as UserAgentProvider, f2 as Context, f1 as SharedPreferences)
            }

            12 -> {
                val f0 = f0 as ViewabilityController
                val f1 = f1 as ActionEvent
                val f2 = f2 as c_2
                // The event is forwarded only when a viewability provider is set; otherwise this
                // branch does nothing.
                val networkViewabilityProvider = f0.networkViewabilityProvider
                if (networkViewabilityProvider != null) {
                    networkViewabilityProvider.onNetworkViewabilityEvent2(f0, f1, f2)
                }
            }

            14 -> {
                `BannerManager$showAd$1$1`.d(f0 as BannerManager, f1 as Ad, f2 as AdValue)
            }

            15 -> {
                val f0 = f0 as Function3<AdValue, Pair<BannerManager, Ad>, BannerView, Unit>
                val f1 = f1 as Pair<BannerManager, Ad>
                val f2 = f2 as BannerView
                BannersCacheImpl.b(f0, f1, f2)
            }

            16 -> {
                val f0 = f0 as org.bidon.unityads.impl.c_2
                val f1 = f1 as String
                val f2 = f2 as org.bidon.unityads.impl.b_2
                // The width and height are taken from f0.b through the banner size extension
                // functions and used to build the Unity banner, which is stored in f2 before its
                // listener is attached and load is called.
                val width = getWidth(f0.b)
                val height = getHeight(f0.b)
                val bannerSize = UnityBannerSize(width, height)
                val view = com.unity3d.services.banners.BannerView(f0.a, f1, bannerSize)
                f2.c = view
                view.setListener(org.bidon.unityads.impl.a_2(f2))
                view.load()
            }

            17 -> {
                val f0 = f0 as org.bidon.vungle.impl.b_2
                val f1 = f1 as String
                val f2 = f2 as org.bidon.vungle.impl.d_2
                val context = f0.a
                val bannerType = f0.b
                // Adaptive size depends on the device: a tablet gets BANNER_LEADERBOARD and any
                // other device gets BANNER. MRec and LeaderBoard map directly.
                val banner = when (bannerType) {
                    BannerFormat.MRec -> VungleAdSize.MREC
                    BannerFormat.LeaderBoard -> VungleAdSize.BANNER_LEADERBOARD
                    BannerFormat.Banner -> VungleAdSize.BANNER
                    BannerFormat.Adaptive -> {
                        if (DeviceInfo.isTablet()) {
                            VungleAdSize.BANNER_LEADERBOARD
                        } else {
                            VungleAdSize.BANNER
                        }
                    }
                }
                val bannerAd = BannerAd(context, f1, banner)
                f2.c = bannerAd
                val vungleListenerAdapter = org.bidon.vungle.impl.c_2(f2, f0)
                bannerAd.setAdListener(vungleListenerAdapter)
                // An RTB bid needs the payload in f0.f. If it is null, a LoadFailed event with
                // IncorrectAdUnit for the demand id is emitted instead of loading. Non-RTB bids
                // load with no payload.
                if (f0.c.getBidType() == BidType.RTB) {
                    f0.f?.let { bannerAd.load(it) }
                        ?: run {
                            val impId = f2.b.getDemandId()
                            val error = BidonError.IncorrectAdUnit(impId, "payload")
                            f2.emitEvent(AdEvent.LoadFailed(error))
                        }
                } else {
                    bannerAd.load()
                }
            }

            23 -> {
                val f0 = f0 as PlayerEventRelay
                val f1 = f1 as ImmutableList.Builder<MediaPeriodKey>
                val f2 = f2 as MediaPeriodKey
                val collector = f0.collector
                // The built list replaces the queue's periods. The head key and selected key
                // change only when the list is not empty, so an empty list leaves them as they
                // were.
                val list = f1.build()
                val queue = collector.periodQueue
                val player = collector.player
                queue.periods = ImmutableList.copyOf(list)
                if (!list.isEmpty()) {
                    queue.headKey = list[0]
                    queue.selectedKey = f2
                }
                // The current key is worked out from the player, the periods, the head key and the
                // period only when none is set, and an existing key is kept.
                if (queue.currentKey == null) {
                    queue.currentKey = PeriodQueue.findCurrentKey(player, queue.periods, queue.headKey, queue.period)
                }
                // The queue is refreshed from the player's current state after every update,
                // including an update with an empty list.
                queue.refresh((player as PlayerImpl).getCurrentState())
            }

            7 -> {
                val f0 = f0 as InternalGamAd
                val f1 = f1 as LoadListener
                val f2 = f2 as Context
                try {
                    // State 2 is set before load. On failure the exception is reported and the
                    // listener's no-argument onLoadFailed is called.
                    f0.state = 2
                    f0.load(f2, f1)
                } catch (e: Throwable) {
                    val exception = e
                    ErrorLogger.report(exception)
                    AdLoadError.create("Exception loading InternalGAM object", e)
                    f1.onLoadFailed()
                }
            }

            8 -> {
                val f0 = f0 as InternalGamFullscreenAd
                val f1 = f1 as Activity
                val f2 = f2 as GamShowCallback
                try {
                    // This follows the same pattern as kind 20. The failure path needs f2 to be a
                    // GamShowCallbackWrapper whose listener is an AdFormListener.
                    f0.state = 4
                    f0.show(f1, f2)
                } catch (e: Throwable) {
                    val exception = e
                    ErrorLogger.report(exception)
                    val error = AdLoadError.create("Exception showing InternalGAM object", e)
                    ((f2 as GamShowCallbackWrapper).listener as AdFormListener).onShowFailed(error)
                }
            }

            4 -> {
                val strategy = f0 as io.sentry.android.replay.screenshot.f_2
                val f1 = f1 as io.sentry.android.replay.viewhierarchy.f_2
                val options = strategy.b
                val bitmap = strategy.g
                // When the atomic flag m is set or the bitmap has been recycled, this logs at
                // debug level and returns without drawing.
                if (strategy.m.get() || bitmap.isRecycled) {
                    options.getLogger().g(t5_2.DEBUG, "PixelCopyStrategy is closed, skipping masking")
                    return
                }
                val maskingRects = ArrayList<Rect>()
                val canvas = Canvas(bitmap)
                // The canvas draws straight into the shared bitmap through the lazily created
                // matrix. The traversal callback gets this canvas and an empty rectangle list.
                canvas.setMatrix((strategy.i as Lazy<*>).value as Matrix)
                f1.a(ReplayDispatchLambda(strategy, maskingRects, canvas))
                options.getReplayController()
                // The bitmap is handed on before flag j is set to true and flag l to false.
                strategy.a.t(bitmap)
                strategy.j.set(true)
                strategy.l.set(false)
            }

            5 -> {
                val options = (f0 as io.sentry.cache.f_2).a
                val traceContext = f1 as e7_2?
                val scope = f2 as f4_2
                // With no trace context, a default one is built from the scope's propagation
                // values, named "default" with j_2 set to "auto". Both paths write to the same
                // ".scope-cache" / "trace.json" location.
                if (traceContext == null) {
                    // No trace context given: store a default one built from the scope's propagation context.
                    val propagation = scope.r
                    val defaultContext = e7_2(propagation.a, propagation.b, "default", null)
                    defaultContext.j_2 = "auto"
                    io.sentry.cache.b_2.d(options, defaultContext, ".scope-cache", "trace.json")
                } else {
                    io.sentry.cache.b_2.d(options, traceContext, ".scope-cache", "trace.json")
                }
            }

            18 -> {
                VerveBannerAdapter.b(f0 as HyBidAdView, f1 as String, f2 as VerveBannerAdListener)
            }

            21 -> {
                val f0 = f0 as AdViewContainer
                val f1 = f1 as ActionEvent
                val f2 = f2 as c_2
                // The event is forwarded only when a listener is attached to the container;
                // otherwise this branch does nothing.
                val adViewListener = f0.adViewListener
                if (adViewListener != null) {
                    adViewListener.onActionEvent(f0, f1, f2)
                }
            }

            24 -> {
                VideoSurfaceHost.attachSurface(f0 as VideoSurfaceHost, f1 as SurfaceView, f2 as Runnable)
            }

            25 -> {
                loadEmojiFont()
            }

            26 -> {
                A3.a(f0 as A3, f1 as ViewGroup, f2 as Ao)
            }

            27 -> {
                Ik.a(f0 as l1_2, f1 as Ik, f2 as InMobiAdRequestStatus)
            }

            28 -> {
                Tk.b(f0 as InMobiUnifiedIdInterface, f1 as JSONObject?, f2 as Error?)
            }

            else -> {
                // This else branch catches every kind outside 0 to 28, for example 29 or -1, and
                // always casts its inputs to the config, the cache helper and a Context.
                ho_2.a(f0 as AdConfig.WebAssetCacheConfig, f1 as ho_2, f2 as Context)
            }
        }
    }
}
