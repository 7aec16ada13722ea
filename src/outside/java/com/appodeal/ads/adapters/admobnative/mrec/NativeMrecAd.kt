/*
 * Loads an AdMob native ad to serve as an MREC, following the same path as the banner adapter. The
 * w9_2 object passed to forNativeAd takes the loaded ad. BannerAdListener(callback), kind 1,
 * reports failures and clicks to the unified mrec callback. onDestroy destroys the stored ad and
 * view, then clears them.
 */
package com.appodeal.ads.adapters.admobnative.mrec

import com.applovin.impl.w9_2
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobAdUnitParams
import com.appodeal.ads.adapters.admobnative.banner.BannerAdListener
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.unified.UnifiedMrec
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedMrecParams
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class NativeMrecAd : UnifiedMrec<UnifiedAdmobAdUnitParams>() {
    @JvmField
    var nativeAd: NativeAd? = null
    @JvmField
    var nativeAdView: NativeAdView? = null

    override fun load(contextProvider: ContextProvider, adTypeParams: UnifiedMrecParams, adUnitParams: UnifiedAdmobAdUnitParams, callback: UnifiedMrecCallback) {
        val context = contextProvider.applicationContext
        // Image assets come back as loaded images rather than URLs, and only the first image is
        // requested.
        val options = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(false)
            .setRequestMultipleImages(false)
        val adLoader = AdLoader.Builder(context, adUnitParams.key)
            .forNativeAd(w9_2(5, this, context, callback))
            .withAdListener(BannerAdListener(callback))
            .withNativeAdOptions(options.build())
            .build()
        // The request is asynchronous; the result arrives through the w9_2 handler or the kind 1
        // listener.
        adLoader.loadAd(adUnitParams.request)
    }

    /**
     * If nothing was stored, the null-checked calls do nothing. Clearing the fields keeps a second
     * call from destroying the ad again.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        nativeAdView?.destroy()
        nativeAdView?.removeAllViews()
        nativeAdView = null
    }
}
