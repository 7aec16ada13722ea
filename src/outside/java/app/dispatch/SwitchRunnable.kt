/*
 * Packs a selector code and up to four untyped arguments into a Runnable, so that a call into one
 * of many library static helpers can be queued and made later. Both constructors set every field
 * once. run then switches on func, casts each argument to the type its branch expects and runs
 * that branch. A mismatched argument fails with ClassCastException only when run executes, not
 * when the object is built, so callers must give each code its arguments in the order its branch
 * reads them. Codes 0 to 28 have fixed targets, and any other value goes to the event-listener
 * branch.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView

import banner.BannerConfig

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d2_2
import com.applovin.impl.e2_2
import com.applovin.impl.f1_2
import com.applovin.impl.i_2
import com.applovin.impl.j
import com.applovin.impl.k0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n2_2
import com.applovin.impl.r1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.c_2
import com.applovin.impl.sdk.k_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdUnitParams
import com.appodeal.ads.D0
import com.appodeal.ads.a6_2
import com.appodeal.ads.g5_2
import com.appodeal.ads.h_2
import com.appodeal.ads.i2_2
import com.appodeal.ads.l1_2
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.t_2
import com.appodeal.ads.utils.Log
import com.appsflyer.internal.AFc1bSDK
import com.appsflyer.internal.AFj1rSDK
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.ump.FormError
import com.ironsource.L2
import com.ironsource.adapters.bidmachine.banner.BidMachineBannerAdapter
import com.ironsource.adapters.inmobi.InMobiAdapter
import com.ironsource.adapters.inmobi.InMobiInitListener
import com.ironsource.f3_2
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.sdk.BannerSmashListener
import com.ironsource.za_2
import com.my.tracker.obfuscated.b3_2
import com.my.tracker.obfuscated.e0_2
import com.my.tracker.obfuscated.l2_2
import com.my.tracker.obfuscated.m0_2
import com.my.tracker.obfuscated.q2_2
import com.my.tracker.obfuscated.w0_2
import com.my.tracker.obfuscated.w1_2
import com.my.tracker.obfuscated.y2_2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.personalize.PersonalizeResponse
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`

import events.EventData
import events.EventInfo
import events.EventListener
import events.EventSource

import java.io.File
import java.util.ArrayList
import java.util.Map

import kotlin.Lazy

import org.json.JSONException
import org.json.JSONObject

// Runs one of several deferred calls, selected by [func], with up to four arguments.
class SwitchRunnable : Runnable {
    /**
     * Selects the branch in run and is not changed after construction.
     */
    private final val func: Int
    private final val arg1: Any?
    private final val arg2: Any?
    private final val arg3: Any?
    private final val arg4: Any?

    constructor(
        adObject: g5_2,
        provider: ContextProvider,
        params: AdUnitParams,
        callback: l1_2,
        config: a6_2,
    ) {
        // Typed constructor for the load path, which always sets code 16 and stores the ad object,
        // provider, params and callback in arg1 to arg4.
        this.func = 16
        this.arg1 = adObject
        this.arg2 = provider
        this.arg3 = params
        this.arg4 = callback
    }

    constructor(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        func: Int,
    ) {
        // Generic constructor. Nothing here checks that func matches the argument types, so that
        // pairing is up to the caller.
        this.func = func
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    final override fun run() {
        when (this.func) {
            // Each numbered branch forwards the four arguments, cast in place, to one static
            // helper, and most pass them in slot order from arg1 to arg4.
            0 -> BidMachineBannerAdapter.a(this.arg1 as ISBannerSize, this.arg2 as BannerSmashListener, this.arg3 as BannerConfig, this.arg4 as BidMachineBannerAdapter)
            1 -> InMobiAdapter.e(this.arg1 as Context, this.arg2 as String, this.arg3 as InMobiAdapter, this.arg4 as InMobiInitListener)
            2 -> e2_2.b(this.arg1 as e2_2, this.arg2 as String, this.arg3 as d2_2, this.arg4 as JSONObject)
            3 -> f1_2.c(this.arg1 as f1_2, this.arg2 as com.applovin.impl.adview.a_2, this.arg3 as Activity, this.arg4 as Uri)
            4 -> f1_2.d(this.arg1 as f1_2, this.arg2 as AppLovinNativeAdImpl, this.arg3 as Activity, this.arg4 as Uri)
            5 -> j.a(this.arg1 as j, this.arg2 as j.b_2, this.arg3 as String, this.arg4 as String)
            6 -> MaxFullscreenAdImpl.p(this.arg1 as MaxFullscreenAdImpl, this.arg2 as Activity, this.arg3 as Context, this.arg4 as i_2)
            7 -> MaxFullscreenAdImpl.d(this.arg1 as MaxFullscreenAdImpl, this.arg2 as String, this.arg3 as String, this.arg4 as Activity)
            // Arguments are passed in the order arg1, arg3, arg4, arg2.
            8 -> n2_2.c(this.arg1 as n2_2, this.arg3 as Activity, this.arg4 as AppLovinFullscreenAdViewObserver, this.arg2 as ViewGroup)
            // Arguments are passed in the order arg3, arg4, arg1, arg2.
            9 -> com.applovin.impl.privacy.cmp.a_2.d(this.arg3 as k0_2, this.arg4 as com.applovin.impl.privacy.cmp.a_2.a_3, this.arg1 as com.applovin.impl.privacy.cmp.a_2, this.arg2 as FormError)
            10 -> r1_2.e(this.arg1 as r1_2, this.arg2 as String, this.arg3 as String, this.arg4 as Throwable)
            // Both maps are cast to java.util.Map<*, *>, so their key and value types are not
            // checked at this point.
            11 -> EventServiceImpl.b(this.arg1 as EventServiceImpl, this.arg2 as String, this.arg3 as Map<*, *>, this.arg4 as Map<*, *>)
            12 -> c_2.b(this.arg1 as c_2, this.arg2 as File, this.arg3 as c_2.c_3, this.arg4 as c_2.a_2)
            13 -> ImageViewUtils.d(this.arg1 as String, this.arg2 as k_2, this.arg3 as ImageView, this.arg4 as Uri)
            14 -> t2_2.C(this.arg1 as AppLovinAdViewEventListener, this.arg2 as AppLovinAd, this.arg3 as AppLovinAdView, this.arg4 as AppLovinAdViewDisplayErrorCode)
            15 -> D0.a(this.arg1 as ContextProvider, this.arg2 as a6_2, this.arg3 as t_2, this.arg4 as AdNetworkInitializationListener)
            // The only branch with its own logic: it loads through adObject.f, using fields g and
            // h of the same object. Any Throwable becomes an error report instead of escaping run.
            16 -> {
                val adObject = this.arg1 as g5_2
                val provider = this.arg2 as ContextProvider
                val params = this.arg3 as AdUnitParams
                val callback = this.arg4 as l1_2
                try {
                    val handler: Handler = i2_2.a
                    adObject.f.load(provider, adObject.g, params, adObject.h)
                } catch (throwable: Throwable) {
                    // The callback's field a is cast to h_2 before the error is classified, and if
                    // that cast fails, the ClassCastException leaves run.
                    val listener = callback.a as h_2
                    Log.log(throwable)
                    // Every Throwable is logged first. A JSONException then maps to
                    // IncorrectAdunit, and any other Throwable, including an Error, maps to
                    // InternalError.
                    if (throwable is JSONException) {
                        listener.a(LoadingError.IncorrectAdunit)
                    } else {
                        listener.a(LoadingError.InternalError)
                    }
                }
            }
            17 -> AFj1rSDK.b(this.arg1 as AFj1rSDK, this.arg2 as Context, this.arg3 as Runnable, this.arg4 as AFc1bSDK)
            18 -> MediaSourceEventListener.EventDispatcher.d(this.arg1 as MediaSourceEventListener.EventDispatcher, this.arg2 as MediaSourceEventListener, this.arg3 as MediaSource.MediaPeriodId, this.arg4 as MediaLoadData)
            // arg4 is cast to the boxed Long, so a value stored as an Int fails here.
            19 -> za_2.b(this.arg1 as za_2, this.arg2 as L2, this.arg3 as f3_2, this.arg4 as Long)
            20 -> com.mbridge.msdk.config.manager.a_2.a(this.arg1 as com.mbridge.msdk.config.manager.a_2, this.arg2 as String, this.arg3 as Context, this.arg4 as String)
            // arg3 must be a boxed Boolean for this cast to succeed.
            21 -> l2_2.a(this.arg1 as l2_2, this.arg2 as q2_2, this.arg3 as Boolean, this.arg4 as b3_2)
            22 -> m0_2.g(this.arg1 as ArrayList<*>, this.arg2 as String, this.arg3 as m0_2.b_2, this.arg4 as Context)
            23 -> w0_2.b(this.arg1 as Context, this.arg2 as y2_2, this.arg3 as e0_2, this.arg4 as w1_2)
            24 -> PersonalizeApiClient.a(this.arg1 as PersonalizeApiClient, this.arg2 as PersonalizeApiClient.OnCompleteListener, this.arg3 as PersonalizeRequest, this.arg4 as String)
            25 -> PersonalizeApiClient.c(this.arg1 as PersonalizeApiClient, this.arg2 as PersonalizeApiClient.OnCompleteListener, this.arg3 as PersonalizeRequest, this.arg4 as PersonalizeResponse)
            26 -> VungleInitializer.a(this.arg1 as VungleInitializer, this.arg2 as Context, this.arg3 as String, this.arg4 as Lazy<*>)
            // Codes 27 and 28 call two helpers on the same listener class, with the File, listener
            // and DownloadRequest in different slots.
            27 -> `BaseAdLoader$assetDownloadListener$1`.a(this.arg1 as File, this.arg2 as `BaseAdLoader$assetDownloadListener$1`, this.arg3 as DownloadRequest, this.arg4 as BaseAdLoader)
            28 -> `BaseAdLoader$assetDownloadListener$1`.c(this.arg1 as DownloadRequest, this.arg2 as BaseAdLoader, this.arg3 as `BaseAdLoader$assetDownloadListener$1`, this.arg4 as AssetDownloadListener.DownloadError)
            else -> {
                // Fallback for every code outside 0 to 28, including negative values. arg1
                // supplies the sourceId, arg2 is the listener, and arg3 and arg4 are the info and
                // data passed to onEvent.
                val source = this.arg1 as EventSource
                val info = this.arg3 as EventInfo
                val data = this.arg4 as EventData
                (this.arg2 as EventListener).onEvent(source.sourceId, info, data)
            }
        }
    }
}
