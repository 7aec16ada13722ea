/*
 * Receives AppLovin MAX ad-view events for a banner or an MREC and forwards them to the matching
 * unified callback. The public constructor used sets adFormat, and onAdLoaded later uses it to
 * cast callback to the banner or MREC type. On load, waterfall info (when present) is reported
 * first, then revenue, then the loaded view. Load and display failures are printed and passed on
 * as errors, and clicks are forwarded.
 */
package com.appodeal.ads.adapters.applovin_max.banner

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.appodeal.ads.ShowError
import com.appodeal.ads.adapters.applovin_max.MaxAdViewBase
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedViewAdCallback
import io.sentry.config.a_2

internal class ViewAdListener : MaxAdViewBase, MaxAdViewAdListener {

    /**
     * Holds the same object as callback, typed as the shared view interface so the failure and
     * click paths need no cast.
     */
    private val viewCallback: UnifiedViewAdCallback
    // 0 = banner, 1 = MREC
    private var adFormat: Int = 0
    private lateinit var adView: MaxAdView
    private lateinit var callback: UnifiedViewAdCallback
    private lateinit var countryCode: String

    /**
     * Banner path: runs the base constructor, then records format 0 so onAdLoaded casts callback
     * to UnifiedBannerCallback.
     */
    constructor(adView: MaxAdView, callback: UnifiedBannerCallback, countryCode: String) : this(callback, countryCode){
        adFormat = 0
        this.adView = adView
        this.callback = callback
        this.countryCode = countryCode
    }

    /**
     * MREC path: like the banner constructor but records format 1.
     */
    constructor(adView: MaxAdView, callback: UnifiedMrecCallback, countryCode: String) : this(callback, countryCode) {
        adFormat = 1
        this.adView = adView
        this.callback = callback
        this.countryCode = countryCode
    }

    constructor(callback: UnifiedViewAdCallback, countryCode: String) : super(callback, countryCode) {
        viewCallback = callback
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Any format other than 0 takes the MREC branch.
        when (adFormat) {
            0 -> {
                (callback as UnifiedBannerCallback).apply {
                    val adSize = ad.size
                    val levelData = a_2.g(countryCode, ad)
                    ad.waterfall?.let {
                        onAdditionalInfoLoaded(a_2.m(it))
                    }
                    onAdRevenueReceived(levelData)
                    // Only the banner callback receives a height, read from the MaxAd size.
                    onAdLoaded(adView, adSize.height, levelData)
                }

            }
            else -> {
                (callback as UnifiedMrecCallback).apply {
                    val levelData = a_2.g(countryCode, ad)
                    ad.waterfall?.let {
                        onAdditionalInfoLoaded(a_2.m(it))
                    }
                    onAdRevenueReceived(levelData)
                    onAdLoaded(adView, levelData)
                }
            }
        }
    }

    override fun onAdLoadFailed(message: String, error: MaxError) {
        viewCallback.apply {
            // Waterfall info is reported before the failure, the same order as in onAdLoaded.
            error.waterfall?.let {amax->
                onAdditionalInfoLoaded(a_2.m(amax))
            }
            printError(message, error.code)
            onAdLoadFailed(a_2.h(error))
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }

    /**
     * Display failures skip waterfall reporting and are wrapped in ErrorOnCallback with the MAX
     * message and code.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        viewCallback.apply {
            printError(error.message, error.code)
            onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(error.message, error.code))
        }
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdClicked(ad: MaxAd) {
        viewCallback.onAdClicked()
    }
}
