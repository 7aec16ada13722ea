/*
 * Runs one deferred callback per instance, chosen by the integer kind, after casting target and
 * argument to the types that branch expects, so a mismatched pair throws ClassCastException. Load
 * failures become a LoadError of type LOAD_FAILED carrying the SDK code and message. Paid events
 * become estimated revenue on an adapter. Loaded ads yield an optional PriceInfo that is set on
 * the adapter before its LoadCallback fires. One branch advances a waterfall loader by one ad
 * unit, and every kind above 28 or below 0 falls into the final else branch.
 */
package app.ads.callbacks

import adcore.LoadError
import gam.AdManagerBannerAdapter
import gam.AdManagerInterstitialAdapter
import admanager.AdManagerPrices
import gam.AdManagerRewardedAdapter
import gam.BannerPaidEventForwarder
import gam.InterstitialPaidEventForwarder
import gam.RewardedPaidEventForwarder
import ad.view.AdViewContainer
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.work.impl.workers.ConstraintTrackingWorker
import bannerevents.BannerEvent
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.common.util.concurrent.ListenableFuture
import com.ironsource.adapters.vungle.banner.VungleBannerAdapter
import com.ogury.ad.internal.a8_2
import com.ogury.ad.internal.n9_2
import com.ogury.ad.internal.ne
import app.core.MraidLogger
import events.BrokenCreativeEvent
import events.PrivacySheetParams
import functional.ValueConsumer
import ads.paid.AdUtils
import gamads.GamBanner
import gamads.GamBannerPaidForwarder
import ads.paid.GamInterstitial
import io.bidmachine.AdPlacementConfig
import io.bidmachine.PriceFloorParams
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import listeners.AdListener2
import loaderrors.AdLoadError
import loading.WaterfallCallback
import org.bidon.bidmachine.ext.b_2
import org.bidon.bidmachine.impl.c_2
import org.bidon.sdk.adapter.AdEvent
import org.bidon.sdk.ads.banner.BannerManager
import org.bidon.sdk.ads.banner.`BannerManager$showAd$1$1`
import org.bidon.sdk.ads.banner.`BannerManager$showAd$1$2`
import org.bidon.sdk.ads.banner.BannerView
import org.bidon.sdk.ads.banner.render.AdRendererImpl
import org.bidon.sdk.ads.interstitial.InterstitialImpl
import org.bidon.sdk.ads.rewarded.RewardedImpl
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.stats.models.BidType
import org.json.JSONObject
import placement.PlacementRequest
import placement.PlacementRequestBuilder
import placement.PlacementView
import requests.RequestBuilder
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest
import status.StatusReceiver
import statusmodel.Status
import app.task.ErrorLogger
import task.MainThread
import telemetry.AdLoadTask
import videoad.VideoAdLoader
import ad.gam.GamWaterfallLoader
import waterfall.InternalAdTask
import waterfall.LoadCallback
import ad.gam.PriceInfo
import ad.gam.TimeoutTask
import workerlog.ConstraintWorkerLog

/**
 * Runs one of several deferred callbacks, chosen by [kind], on [target] with [argument].
 */
class AdCallbackRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * Each branch reads target and argument only through casts, so an instance must be built with
     * the pair its kind expects; the early returns inside branches end run just as falling through
     * would.
     */
    override fun run() {
        when (kind) {

            // Kinds 0 and 1 only cast the pair and hand it to a static method on the argument's or
            // the target's class.
            0 -> {
                val adError = argument as a8_2
                (target as String).let { coroutineScope ->
                    a8_2.a(coroutineScope, adError)
                }
                return
            }

            1 -> {
                val ogurySyntheticEvent = argument as ne
                val ogurySdkCoroutinesComOguryinternening = target as n9_2
                n9_2.a(ogurySdkCoroutinesComOguryinternening, ogurySyntheticEvent)
                return
            }

            // The argument goes to accept without a cast.
            2 -> {
                val value = argument
                (target as ValueConsumer).accept(value)
                return
            }

            3 -> {
                val receiver = target as StatusReceiver
                val status = argument as Status
                receiver.onStatus(status)
                return
            }

            // Builds and starts a placement request. A PlacementView on the application context is
            // stored on the adapter first, then a banner config gets the placement id only when
            // params.i is non-null, plus the custom params from params.f.
            4 -> {
                val adapter = target as org.bidon.bidmachine.impl.d_2
                val params = argument as org.bidon.bidmachine.a_2
                adapter.e = PlacementView(params.c.getApplicationContext())
                val adType = params.b.getBidType()
                val configBuilder = AdPlacementConfig.bannerBuilder(b_2.a(params.d))
                val place = params.i
                if (place != null) {
                    configBuilder.withPlacementId(place)
                }
                configBuilder.withCustomParams(params.f)
                val config = configBuilder.build()

                val requestBuilder = PlacementRequestBuilder(config)
                // The bid type decides what the request carries: CPM attaches targeting params
                // from params.g, while RTB needs the bid payload from params.h.
                when (adType) {
                    BidType.CPM -> {
                        requestBuilder.setNetworks("")
                        val targetingParams = params.g
                        requestBuilder.setTargetingParams(targetingParams)
                    }

                    BidType.RTB -> {
                        val payload = params.h
                        // Without a payload the adapter emits LoadFailed with IncorrectAdUnit and
                        // run returns, so no request is built, stored or sent.
                        if (payload == null) {
                            val error = BidonError.IncorrectAdUnit(
                                adapter.b.getDemandId(),
                                "Payload is null for RTB"
                            )
                            adapter.emitEvent(AdEvent.LoadFailed(error))
                            return
                        }
                        requestBuilder.setBidPayload(payload)
                    }
                }
                // The price floor from params.a, the timeout from params.e narrowed by toInt, and
                // a listener bound to this adapter and bid type go on every request that gets this
                // far.
                val listenerBuilder: RequestBuilder = requestBuilder
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor_2(params.a))
                    .setLoadingTimeOut(params.e.toInt())
                    .setListener(c_2(adapter, adType))
                val request = (listenerBuilder as PlacementRequestBuilder).build() as PlacementRequest
                // The request is stored on the adapter before request() starts it, so the adapter
                // already holds it when loading begins.
                adapter.d = request
                request.request(params.c.getApplicationContext())
            }

            // Kinds 5 to 10 only cast and forward; kind 5 builds the request from the builder and
            // loads it.
            5 -> {
                val build = (argument as BannerAdRequest.Builder).build()
                (target as BannerAdLoader).loadAd(build)
            }

            6 -> {
                val adError = argument as BidonError
                `BannerManager$showAd$1$1`.b(target as BannerManager, adError)
            }

            7 -> {
                val bannerManager = argument as BannerManager
                `BannerManager$showAd$1$2`.a(target as BannerView, bannerManager)
            }

            8 -> {
                val adView = argument as View
                val container = target as FrameLayout
                AdRendererImpl.d(container, adView)
            }

            9 -> {
                val activity = argument as Activity
                InterstitialImpl.b(target as InterstitialImpl, activity)
            }

            10 -> {
                val activity = argument as Activity
                RewardedImpl.a(target as RewardedImpl, activity)
            }

            // On a video load failure the error is logged, status is set to 200, loading is
            // cleared and the loader is released, all before the listener hears onCompleted.
            11 -> {
                val videoAd = target as VideoAdLoader
                val loadError = argument as AdLoadError
                MraidLogger.error("BaseVideoAdInternal", "Ad fails to load: " + loadError.message)
                videoAd.status = 200
                videoAd.loading = false
                videoAd.release()
                val listener = videoAd.listener
                // With no listener the failure ends as a logged warning.
                if (listener != null) {
                    listener.onCompleted()
                    return
                }
                MraidLogger.warning("BaseVideoAdInternal", "Warning: empty listener", null)
            }

            // Tries one ad unit of the waterfall, or ends the waterfall early when a stored ad
            // already covers it.
            12 -> {
                val loader = target as GamWaterfallLoader
                val adUnit = argument as Waterfall.Configuration.AdUnit
                val waterfallId = loader.waterfallId
                val logger = loader.logger
                val storage = loader.storage
                val format = loader.format
                val cachedAd = storage.peek(format)
                // All three must hold to stop early: a stored ad for this format, a unit price no
                // higher than the stored ad's, and at least position ads stored. Example: stored
                // 2.0, unit 1.5, count 2, position 2 stops; unit 2.5 or count 1 goes on to load.
                if (cachedAd != null && adUnit.getPrice() <= cachedAd.adUnit.getPrice() && storage.count(
                        format
                    ) >= loader.position
                ) {
                    ErrorLogger.log(logger, TimeoutTask(loader, 2))
                    // This unit and every still pending unit are recorded as skipped with no
                    // error, then finish ends the waterfall without loading anything.
                    loader.addResult(adUnit, Waterfall.Result.AdUnit.Status.STATUS_SKIPPED, null, null)
                    val it = loader.pendingUnits.iterator()
                    while (it.hasNext()) {
                        loader.addResult(
                            (it.next() as Waterfall.Configuration.AdUnit),
                            Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                            null,
                            null
                        )
                    }
                    loader.finish()
                    return
                }
                try {
                    // The internal ad is created with a WaterfallCallback tied to this loader; a
                    // null result takes the skipped path below.
                    val internalAd = loader.loaderParams.create(
                        loader.adsContext,
                        loader.scheduler,
                        loader.format,
                        adUnit,
                        WaterfallCallback(loader, 4)
                    )
                    if (internalAd != null) {
                        val extras = internalAd.extras
                        // TextUtils.isEmpty treats null as empty, so both ids are added to the
                        // extras only for a non-empty waterfallId.
                        if (!TextUtils.isEmpty(waterfallId)) {
                            extras.put("gam_waterfall_id", waterfallId)
                            extras.put("gam_ad_unit_id", adUnit.getAdUnitId())
                        }
                        val context = loader.appContext
                        val callback = LoadCallback(loader)
                        ErrorLogger.log(internalAd.logger, InternalAdTask(internalAd, 1))
                        // Loading is posted to the main thread with a LoadCallback on this loader,
                        // so run returns before the ad loads.
                        MainThread.post(
                            AdLoadTask(
                                context.getApplicationContext(),
                                internalAd,
                                callback,
                                19
                            )
                        )
                        // This path calls neither loadNext nor finish, unlike every other outcome
                        // of this branch.
                        loader.trackEvent(TrackEventType.AdUnitLoadStart, internalAd.adUnit, internalAd, null)
                        return
                    }
                    // A null ad is recorded as skipped with a LoadError, and the loader moves
                    // straight to the next unit.
                    ErrorLogger.log(logger, TimeoutTask(loader, 3))
                    loader.addResult(
                        adUnit,
                        Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                        null,
                        LoadError.of("Can't create InternalAd")
                    )
                    loader.loadNext(null)
                    return
                } catch (error: Throwable) {
                    ErrorLogger.report(error)
                    loader.addResult(
                        adUnit,
                        Waterfall.Result.AdUnit.Status.STATUS_SKIPPED,
                        null,
                        LoadError.fromThrowable("Exception loading InternalAd object", error)
                    )
                    loader.loadNext(null)
                    return
                }
            }

            // Kinds 13 and 14 forward the event to the container's listener; with no listener the
            // event is dropped.
            13 -> {
                val brokenCreativeEvent = argument as BrokenCreativeEvent
                val adViewContainer = target as AdViewContainer
                val adListener: AdListener2? = adViewContainer.listener
                adListener?.onBrokenCreative(adViewContainer, brokenCreativeEvent)
            }

            14 -> {
                val privacySheetRequestParams = argument as PrivacySheetParams
                val adViewContainer = target as AdViewContainer
                val adListener: AdListener2? = adViewContainer.listener
                adListener?.onPrivacySheet(adViewContainer, privacySheetRequestParams)
            }

            15 -> {
                val innerFuture = argument as ListenableFuture<*>
                val constraintTrackingWorker = target as ConstraintTrackingWorker
                // Holding the lock on c keeps the test of d and the completion from interleaving
                // with other code that synchronizes on the same object. When d is true, the future
                // gets a fixed result and innerFuture is ignored; otherwise the future follows
                // innerFuture's outcome.
                synchronized(constraintTrackingWorker.c) {
                    if (constraintTrackingWorker.d) {
                        val future = constraintTrackingWorker.future
                        val tag = ConstraintWorkerLog.TAG
                        future.complete(androidx.work.o_2(0))
                    } else {
                        constraintTrackingWorker.future.completeWith(innerFuture)
                    }
                }
            }

            16 -> {
                // Kinds 16 and 17 only cast the pair and call static helpers on the SDK classes.
                val vungleBannerAdapter = argument as VungleBannerAdapter
                VungleBannerAdapter.a(target as JSONObject, vungleBannerAdapter)
            }

            17 -> {
                val bannerView = target as com.smaato.sdk.banner.widget.BannerView
                val event = argument as BannerEvent
                com.smaato.sdk.banner.widget.BannerView.g(bannerView, event)
            }

            // Kinds 18, 21, 23, 26 and 28 wrap the LoadAdError code and message in a LoadError of
            // type LOAD_FAILED and pass it to onFailed. Kinds 18 and 26 cast the same listener
            // type but expect different adapter classes, so the adapter held there decides which
            // kind fits.
            18 -> {
                val adListener = target as com.appodeal.ads.adapters.admobmediation.mrec.a_2
                val loadAdError = argument as LoadAdError
                val callback = adListener.f as LoadCallback
                val adapter = adListener.e as AdManagerBannerAdapter
                val q = LoadError.LOAD_FAILED
                callback.onFailed(
                    adapter,
                    LoadError(q, loadAdError.getCode(), loadAdError.getMessage())
                )
            }

            // Kinds 19, 22, 25 and 27 convert the AdValue to an estimated price and report it as
            // revenue; kind 27 converts through AdUtils, the others through AdManagerPrices.
            19 -> {
                val bannerPaidEventForwarder = target as BannerPaidEventForwarder
                val adValue = argument as AdValue
                bannerPaidEventForwarder.adapter.reportRevenue(AdManagerPrices.toEstimatedPrice(adValue))
            }

            // A null ad gives a null PriceInfo. The adapter receives the price before onLoaded, so
            // it already carries it when the callback runs.
            20 -> {
                val adListener = target as com.appodeal.ads.adapters.notsy.interstitial.a_2
                val adManagerInterstitialAd = argument as AdManagerInterstitialAd?
                val interstitialAdapter = adListener.d as AdManagerInterstitialAdapter
                val price2Var: PriceInfo? =
                    if (adManagerInterstitialAd == null) null else PriceInfo(
                        AdManagerPrices.extractEstimatedPrice(
                            adManagerInterstitialAd,
                            arrayOf("zzc", "zza", "a", "a", "k", "ae")
                        ), adManagerInterstitialAd.getResponseInfo().toString()
                    )
                interstitialAdapter.applyPriceInfo(price2Var)
                (adListener.e as LoadCallback).onLoaded(interstitialAdapter, price2Var)
            }

            21 -> {
                val adListener = target as com.appodeal.ads.adapters.notsy.interstitial.a_2
                val loadAdError = argument as LoadAdError
                val callback = adListener.e as LoadCallback
                val adapter = adListener.d as AdManagerInterstitialAdapter
                val q2 = LoadError.LOAD_FAILED
                callback.onFailed(adapter, LoadError(q2, loadAdError.getCode(), loadAdError.getMessage()))
            }

            22 -> {
                val interstitialPaidEventForwarder = target as InterstitialPaidEventForwarder
                val adValue = argument as AdValue
                interstitialPaidEventForwarder.adapter.reportRevenue(AdManagerPrices.toEstimatedPrice(adValue))
            }

            23 -> {
                val adListener = target as com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2
                val loadAdError = argument as LoadAdError
                val callback = adListener.e as LoadCallback
                val adapter = adListener.d as AdManagerRewardedAdapter
                val q3 = LoadError.LOAD_FAILED
                callback.onFailed(adapter, LoadError(q3, loadAdError.getCode(), loadAdError.getMessage()))
            }

            // This works as kind 20 does, for a rewarded ad with its own lookup array.
            24 -> {
                val adListener = target as com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2
                val rewardedAd = argument as RewardedAd?
                val adapter = adListener.d as AdManagerRewardedAdapter
                val price3: PriceInfo? =
                    if (rewardedAd == null) null else PriceInfo(
                        AdManagerPrices.extractEstimatedPrice(
                            rewardedAd,
                            arrayOf("zzb", "zza", "b", "k", "ae")
                        ), rewardedAd.getResponseInfo().toString()
                    )
                adapter.applyPriceInfo(price3)
                (adListener.e as LoadCallback).onLoaded(adapter, price3)
            }

            25 -> {
                val rewardedPaidEventForwarder = target as RewardedPaidEventForwarder
                val adValue = argument as AdValue
                rewardedPaidEventForwarder.adapter.reportRevenue(AdManagerPrices.toEstimatedPrice(adValue))
            }

            26 -> {
                val adListener = target as com.appodeal.ads.adapters.admobmediation.mrec.a_2
                val loadAdError = argument as LoadAdError
                val callback = adListener.f as LoadCallback
                val adapter = adListener.e as GamBanner
                val q4 = LoadError.LOAD_FAILED
                callback.onFailed(
                    adapter,
                    LoadError(q4, loadAdError.getCode(), loadAdError.getMessage())
                )
            }

            27 -> {
                val paidForwarder = target as GamBannerPaidForwarder
                val adValue = argument as AdValue
                paidForwarder.adapter.reportRevenue(AdUtils.toEstimatedPrice(adValue))
            }

            28 -> {
                val adListener = target as com.appodeal.ads.adapters.notsy.interstitial.a_2
                val loadAdError = argument as LoadAdError
                val callback = adListener.e as LoadCallback
                val adapter = adListener.d as GamInterstitial
                val q5 = LoadError.LOAD_FAILED
                callback.onFailed(adapter, LoadError(q5, loadAdError.getCode(), loadAdError.getMessage()))
            }

            else -> {
                // Kinds 29 and up and every negative kind land here as a loaded interstitial
                // priced through AdUtils, so any unlisted kind must still carry this target and
                // argument pair or the casts throw.
                val adListener = target as com.appodeal.ads.adapters.notsy.interstitial.a_2
                val adManagerInterstitialAd = argument as AdManagerInterstitialAd?
                val gamInterstitial = adListener.d as GamInterstitial
                val price4: PriceInfo? =
                    if (adManagerInterstitialAd == null) null else PriceInfo(
                        AdUtils.extractEstimatedPrice(
                            adManagerInterstitialAd,
                            arrayOf("zzc", "zza", "a", "a", "k", "ae")
                        ), adManagerInterstitialAd.getResponseInfo().toString()
                    )
                gamInterstitial.applyPriceInfo(price4)
                (adListener.e as LoadCallback).onLoaded(gamInterstitial, price4)
            }
        }
    }
}
