/*
 * Loads an AdMob native ad to serve as a banner. The r9_2 object passed to forNativeAd takes the
 * loaded ad, and BannerAdListener(callback), kind 0, reports failures and clicks to the unified
 * banner callback. onDestroy releases the stored ad and its view.
 */
package com.appodeal.ads.adapters.admobnative.banner

import com.applovin.impl.r9_2
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobAdUnitParams
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.unified.UnifiedBanner
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class NativeBannerAd2 : UnifiedBanner<UnifiedAdmobAdUnitParams>() {
    @JvmField
    var nativeAd: NativeAd? = null
    @JvmField
    var nativeAdView: NativeAdView? = null

    override fun load(contextProvider: ContextProvider, adTypeParams: UnifiedBannerParams, adUnitParams: UnifiedAdmobAdUnitParams, callback: UnifiedBannerCallback) {
        val context = contextProvider.applicationContext
        // Image URLs are not returned in place of images, so image assets arrive already loaded.
        // Only the first image is requested.
        val options = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(false)
            .setRequestMultipleImages(false)
        val adLoader = AdLoader.Builder(context, adUnitParams.key)
            .forNativeAd(r9_2(this, context, adTypeParams, callback))
            .withAdListener(BannerAdListener(callback))
            .withNativeAdOptions(options.build())
            .build()
        // Starts the asynchronous request; its results come back through the two handlers
        // registered above.
        adLoader.loadAd(adUnitParams.request)
    }

    /**
     * The null-checked calls mean that destroying before any ad was stored does nothing. Nulling
     * both fields makes a repeated call a no-op.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        nativeAdView?.destroy()
        // After the view is destroyed, its child asset views are detached so the container keeps
        // nothing from the old ad.
        nativeAdView?.removeAllViews()
        nativeAdView = null
    }
}
