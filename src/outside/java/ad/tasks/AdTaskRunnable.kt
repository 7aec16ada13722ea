/*
 * Packs up to four untyped arguments and an integer selector into one Runnable, so different
 * deferred jobs can be handed to executors, handlers or threads through a single type. When run,
 * the selector picks a branch. That branch casts each argument to the type it expects and then
 * either calls into an ad or monitoring library or does the work inline: releasing an audio track,
 * initializing an SDK, drawing a view for a screenshot, building and loading a banner, or opening
 * a URL. The argument order is part of each branch's contract. A wrong order or type fails with
 * ClassCastException when the task runs, not when it is built.
 */
package ad.tasks

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.Window
import com.applovin.adview.AppLovinAdView
import com.applovin.impl.u9_2
import com.applovin.sdk.AppLovinAdSize
import com.chartboost.sdk.ads.Ad
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.adapters.ogury.banner.OguryBannerAdapter
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.sdk.BannerSmashListener
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.system.MBridgeSDKImpl
import com.my.target.rb_2
import com.my.target.u5_2
import com.my.target.z2_2
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.ads.networks.mintegral.MintegralAdapter
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.bidon.sdk.adapter.AdEvent
import org.bidon.sdk.ads.banner.BannerFormat
import org.bidon.sdk.ads.banner.helper.DeviceInfo
import org.bidon.sdk.config.BidonError
import org.bidon.sdk.stats.models.BidType
import org.json.JSONObject
import app.adapters.CallbackRouter
import app.task.ErrorLogger
import app.util5.AndroidUtils
import app.util5.MainThread
import app.util5.TaskExecutor
import app.util5.UrlChecks
import app.util5.UrlHelper
import callbacks.ActionRunnable

/**
 * Runs one of several deferred tasks; [taskType] selects the task and the
 * meaning of the four arguments.
 */
class AdTaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val taskType: Int
):Runnable {

    /**
     * Builds a type-4 task. The adapter argument is discarded, and the other four fill first
     * through fourth in the order branch 4 casts them.
     */
    constructor(
        adapter: MintegralAdapter?,
        sdk: MBridgeSDKImpl?,
        config: Map<*, *>?,
        context: Context?,
        callback: NetworkInitializationCallback?
    ) : this(sdk, config, context, callback, 4)

    override fun run() {
        // Casts happen only when run executes, so a mismatched argument surfaces as
        // ClassCastException on whatever thread runs the task.
        when (taskType) {

            0 -> {

                val audioTrack = first as AudioTrack
                val router = second as CallbackRouter?
                val handler = third as Handler
                val config = fourth as MediaConfig?

                try {
                    // Cleanup sits in finally, so the callback post and the count drop happen even
                    // when flush or release throws. That exception still propagates afterward.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // Posting is skipped when there is no router or when the handler's thread has
                    // already ended, so nothing is queued to a looper that will never run it.
                    if (router != null && handler.looper.thread.isAlive) {
                        handler.post(com.vungle.ads.internal.a_2(17, router, config))
                    }
                    // The count changes under the shared lock. Whichever task brings it to zero
                    // shuts the executor down and clears the field, so later code must not assume
                    // the executor still exists.
                    synchronized(SharedExecutor.lock) {
                        SharedExecutor.refCount -= 1
                        if (SharedExecutor.refCount == 0) {
                            SharedExecutor.executor!!.shutdown()
                            SharedExecutor.executor = null
                        }
                    }
                }

            }

            1 -> {

                // Pure delegation: the four casts must line up with the static method's parameter
                // order.
                IronSourceNativeAdAdapter.a(
                    first as IronSourceNativeAdAdapter,
                    second as JSONObject ,
                    third as NativeAdSmashListener,
                    fourth as String
                )

            }

            2 -> {

                rb_2.b(
                    first as rb_2,
                    second as String,
                    third as u5_2.a_2,
                    fourth as Context
                )

            }

            3 -> {

                (first as z2_2)
                    .a(
                        second as String,
                        third as u5_2.a_2,
                        fourth as Context
                    )

            }

            4 -> {

                val sdk: MBridgeSDK = first as MBridgeSDKImpl
                @Suppress("UNCHECKED_CAST")
                val config = second as Map<String, String>?
                val context = third as Context
                val callback = fourth as NetworkInitializationCallback

                try {
                    // The Application cast sits inside the try, so a plain Context is caught and
                    // logged rather than thrown. The casts made above the try can still throw.
                    sdk.init(
                        config,
                        context as Application,
                        io.bidmachine.ads.networks.mintegral.b_2(callback, 2)
                    )
                } catch (error: Throwable) {
                    ErrorLogger.logError(error)
                }

            }

            5 -> {

                val window = first as Window
                val callback = second as Window.Callback
                val drawCallback = third as Runnable
                val infoProvider = fourth as io.sentry.android.core.e0_2

                // peekDecorView does not create the decor view. If none exists yet, the branch
                // does nothing and the window keeps its current callback.
                val decorView = window.peekDecorView()
                if (decorView != null) {
                    window.callback = callback
                    io.sentry.android.core.internal.util.k_2.b(decorView, drawCallback, infoProvider)
                }

            }

            6 -> {

                val view = first as View
                val canvas = second as Canvas
                val logger = third as ILogger
                val latch = fourth as CountDownLatch

                // The latch is released on every path: after a successful draw, after a draw
                // failure that was logged, and before rethrowing when logging itself fails. This
                // keeps a thread awaiting the screenshot from staying blocked.
                try {
                    view.draw(canvas)
                } catch (error: Throwable) {
                    try {
                        logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", error)
                    } catch (logError: Throwable) {
                        latch.countDown()
                        throw logError
                    }
                }

                latch.countDown()

            }

            7 -> {

                OguryBannerAdapter.a(
                    first as ISBannerSize,
                    second as BannerSmashListener,
                    third as OguryBannerAdapter,
                    fourth as String
                )

            }

            8 -> {

                com.chartboost.sdk.impl.d_2.a(
                    first as Ad,
                    second as com.chartboost.sdk.impl.d_2,
                    third as String,
                    fourth as String
                )

            }

            9 -> {

                val adapter = first as org.bidon.applovin.d_2
                val zoneId = second as String
                val bannerImpl = third as org.bidon.applovin.impl.c_2
                val listenerHolder = bannerImpl.e
                val loadListener = fourth as org.bidon.applovin.impl.b_2

                // Adaptive resolves to the leaderboard size on tablets and the standard banner
                // size elsewhere. The when is exhaustive over BannerFormat, so any added format
                // must get a case here before this compiles.
                val adSize: AppLovinAdSize =
                    when (adapter.b) {
                        BannerFormat.MRec -> AppLovinAdSize.MREC
                        BannerFormat.Banner -> AppLovinAdSize.BANNER
                        BannerFormat.LeaderBoard -> AppLovinAdSize.LEADER
                        BannerFormat.Adaptive -> if (DeviceInfo.isTablet()) AppLovinAdSize.LEADER else AppLovinAdSize.BANNER
                    }

                val adView = AppLovinAdView(adSize, zoneId)
                // The view is stored on the banner object before any listener is attached or a
                // load starts.
                bannerImpl.c = adView

                // Click and display listeners both come from the same holder value. The nullable
                // cast lets a null value through instead of throwing.
                adView.setAdClickListener(listenerHolder.value as org.bidon.applovin.impl.a_2?)
                adView.setAdDisplayListener(listenerHolder.value as org.bidon.applovin.impl.a_2?)
                adView.setAdLoadListener(loadListener)
                adView.loadNextAd()

            }

            10 -> {

                val adapter = first as org.bidon.mintegral.e_2
                val placementId = second as String
                val unitId = third as String
                val bannerImpl = fourth as org.bidon.mintegral.impl.b_2
                val bannerView = MBBannerView(adapter.a.applicationContext)
                bannerImpl.c = bannerView

                val format = adapter.b

                // Mirrors the AppLovin branch: Adaptive follows the device, with tablets getting
                // the LeaderBoard size and other devices the Banner size.
                val bannerSize: BannerSize =
                    when (format) {
                        BannerFormat.Banner -> BannerSize(4, 320, 50)
                        BannerFormat.LeaderBoard -> BannerSize(5, 728, 90)
                        BannerFormat.MRec -> BannerSize(2, 300, 250)
                        BannerFormat.Adaptive -> if (DeviceInfo.isTablet()) BannerSize(5, 728, 90) else BannerSize(4, 320, 50)
                    }

                bannerView.init(bannerSize, placementId, unitId)
                bannerView.setAllowShowCloseBtn(false)
                bannerView.setRefreshTime(0)
                bannerView.setBannerAdListener(org.bidon.mintegral.impl.a_2(bannerImpl, adapter))
                // CPM bids load by placement alone. Any other bid type needs the bid payload held
                // by the adapter. Without one, the load fails through an IncorrectAdUnit
                // LoadFailed event that names payload as the missing field, and nothing is thrown.
                if (adapter.c.bidType == BidType.CPM) {
                    bannerView.load()
                } else {

                    val payload = adapter.g
                    if (payload != null) {
                        bannerView.loadFromBid(payload)
                    } else {

                        val demandId = bannerImpl.b.demandId
                        val error = BidonError.IncorrectAdUnit(demandId, "payload")

                        bannerImpl.emitEvent(AdEvent.LoadFailed(error))
                    }
                }
            }

            11 -> {

                // The first argument is never read in this branch.
                val context = second as Context
                val uri = third as Uri
                val callback = fourth as TaskExecutor

                var url = uri.toString()

                // Each early exit reports false to the callback: an empty URL here, or a null or
                // empty resolved URL below.
                if (url != null && url.length != 0) {
                    val applicationContext = context.getApplicationContext()
                    val resolvedUrl = UrlHelper.resolveUrl(url)

                    if (resolvedUrl != null && resolvedUrl.length != 0) {

                        val resolvedUri = AndroidUtils.parseUriOrNull(resolvedUrl)
                        // Flags from the "bmcp" query parameter, separated by "_"
                        val flags: Set<String> =
                        if (resolvedUri == null) emptySet() else {

                            val flagParam = resolvedUri.getQueryParameter("bmcp")

                            // For bmcp=lraw__rcp the split gives lraw, an empty string and rcp.
                            // The blank field is dropped, leaving {lraw, rcp}. A missing parameter
                            // splits "" into one blank field, so the set ends up empty.
                            val fields = (if (flagParam == null) "" else flagParam).split("_")
                            val nonBlankFields: MutableCollection<String> = ArrayList<String>()

                            val fieldIterator = fields.iterator()
                            while(fieldIterator.hasNext()) {
                                val field = fieldIterator.next()
                                if (!(field as CharSequence).isBlank()) {
                                    nonBlankFields.add(field)
                                }
                            }

                            nonBlankFields.toSet()
                        }
                        // Flags are read from the resolved URL, but the lraw path then opens the
                        // original URL, not the resolved one.
                        val openDirectly = flags.contains("lraw")
                        if (openDirectly) {

                            // "rcp" strips the "bmcp" parameter from the original URL
                            if (flags.contains("rcp")) {
                                // The rebuilt query keeps every other parameter, including
                                // repeated values, in their original order. For example,
                                // ?a=1&bmcp=lraw_rcp&b=2 becomes ?a=1&b=2. If the original URL
                                // does not parse, it is left unchanged.
                                val originalUri = AndroidUtils.parseUriOrNull(url)

                                if (originalUri != null) {

                                    val removedParams = setOf("bmcp")
                                    val builder = originalUri.buildUpon().clearQuery()

                                    val nameIterator = originalUri.queryParameterNames.iterator()
                                    while(nameIterator.hasNext()) {

                                        val name = nameIterator.next()
                                        if (!removedParams.contains(name)) {
                                            val valueIterator = originalUri.getQueryParameters(name).iterator()

                                            while(valueIterator.hasNext()) {
                                                val value = valueIterator.next()
                                                builder.appendQueryParameter(name, value)
                                            }
                                        }
                                    }

                                    val strippedUri = builder.build()
                                    url = strippedUri.toString()
                                }
                            }

                            val targetUri = AndroidUtils.parseUriOrNull(url)

                            if (targetUri == null) {
                                callback.execute(false)
                            } else {

                                // A failure from startActivity, such as no activity handling the
                                // VIEW intent, reports false. On this path the callback runs on
                                // the current thread, unlike the main-thread post used below.
                                val result = runCatching {
                                    // 268435456 is FLAG_ACTIVITY_NEW_TASK
                                    val intent = Intent("android.intent.action.VIEW", targetUri).setFlags(268435456)
                                    context.startActivity(intent)
                                    callback.execute(true)
                                }

                                if (result.exceptionOrNull() != null) {

                                    callback.execute(false)
                                }
                            }
                        } else {

                            val isStoreUrl = UrlChecks.isPlayStoreUrl(resolvedUrl)

                            // Play Store URLs go to ActionRunnable task 7 on a newly created
                            // single-thread executor, so that task decides when and on which
                            // thread the callback runs.
                            if (isStoreUrl) {
                                Executors.newSingleThreadExecutor().execute(
                                    ActionRunnable(7, applicationContext, resolvedUrl, callback))
                            } else {

                                // openUrl runs on the current thread, and only its Boolean result
                                // reaches the callback, through a main-thread post.
                                val opened: Boolean = AndroidUtils.openUrl(applicationContext, resolvedUrl)

                                MainThread.postToMain(u9_2(9, callback, opened))
                            }
                        }
                    } else {
                        callback.execute(false)
                    }
                } else {
                    callback.execute(false)
                }
            }

            12 -> {

                LevelPlayNativeAd.b(
                    first as LevelPlayNativeAd,
                    second as AdapterNativeAdData,
                    third as AdapterNativeAdViewBinder,
                    fourth as AdInfo
                )

            }

            else -> {

                // Every taskType outside 0 through 12, negatives included, falls through to this
                // InMobi call. An unassigned number therefore runs this path instead of failing.
                InMobiSdk.a(
                    first as Context,
                    second as SdkInitializationListener,
                    third as String,
                    fourth as JSONObject
                )

            }
        }
    }
}
