/*
 * Routes AdMob ad events for one ad to a target chosen by the integer adType, which is fixed when
 * the listener is built. Type 0 holds an AdView and reports to a UnifiedMrecCallback. The other
 * types hold an adapter as source and some callback object. Each overridden event switches on
 * adType: it notifies an event listener, calls a load callback, or posts a runnable on the
 * adapter. Both source and callback are stored as Any, so their runtime classes must match what
 * the adType branch casts them to, or the cast throws.
 */
package com.appodeal.ads.adapters.admobmediation.mrec

import adaptive.AdaptiveAdAdapter
import admanager.TargetNone
import app.ads.callbacks.AdCallbackRunnable
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.moloco.sdk.internal.publisher.f0_2
import errors.AdLoadError
import events.AdEventNotifier
import ad.gam.ListenerWrapper
import gam.AdManagerBannerAdapter
import inline.FailureRunnable
import inline.InlineAdAdapter
import io.bidmachine.ExpirationHandler
import loading.LoadCallback
import ads.paid.PaidEventRunnable

/**
 * Shared AdMob listener; [adType] selects which ad source and callback pair it serves.
 */
class MrecAdListener : AdListener {

    /**
     * Is 0 from the AdView constructor, otherwise whatever the caller passed. Values outside 0 to
     * 6 fall into the else branches, which treat source as an AdaptiveAdAdapter when handling
     * clicks, failures and loads.
     */
    @JvmField
    val adType: Int
    @JvmField
    val source: Any
    @JvmField
    val callback: Any

    constructor(view: AdView, callback: UnifiedMrecCallback) : super() {
        this.adType = 0
        this.source = view
        this.callback = callback
    }

    /**
     * For types 1 to 3, source must also be a TargetNone and callback a LoadCallback. For type 4
     * source must be an AdManagerBannerAdapter, for type 5 an InlineAdAdapter, and otherwise an
     * AdaptiveAdAdapter.
     */
    constructor(
        source: ExpirationHandler.Listener,
        callback: Any,
        adType: Int,
    ) : super() {
        this.adType = adType
        this.source = source
        this.callback = callback
    }

    override fun onAdClicked() {
        when (adType) {
            0 -> {
                super.onAdClicked()
                (callback as UnifiedMrecCallback).onAdClicked()
            }
            // eventListener() may return null, and then the ?. call drops the click without
            // reporting it.
            1 -> ((source as TargetNone).eventListener() as AdEventNotifier?)?.notifyClicked()
            2 -> ((source as TargetNone).eventListener() as AdEventNotifier?)?.notifyClicked()
            3 -> ((source as TargetNone).eventListener() as AdEventNotifier?)?.notifyClicked()
            4 -> ((source as AdManagerBannerAdapter).eventListener() as ListenerWrapper?)?.notifyClicked()
            5 -> ((source as InlineAdAdapter).eventListener() as ListenerWrapper?)?.notifyClicked()
            else -> ((source as AdaptiveAdAdapter).eventListener() as ListenerWrapper?)?.notifyClicked()
        }
    }

    override fun onAdClosed() {
        // Types 1 to 6 ignore the close event, so only type 0 and unlisted values reach the base
        // AdListener.
        when (adType) {
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            else -> super.onAdClosed()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (adType) {
            0 -> {
                super.onAdFailedToLoad(error)
                // The raw AdMob message and code are printed first, then the error is mapped to
                // the SDK's own error type before it is reported.
                with(callback as UnifiedMrecCallback) {
                    printError(error.message, error.code)
                    onAdLoadFailed(UnifiedAdmobNetwork.mapError(error))
                }
            }
            1 -> {
                val cb = callback as LoadCallback
                AdLoadError(AdLoadError.DEFAULT_TYPE, error.code, error.message)
                cb.onAdFailed()
            }
            2 -> {
                val cb = callback as LoadCallback
                AdLoadError(AdLoadError.DEFAULT_TYPE, error.code, error.message)
                cb.onAdFailed()
            }
            3 -> {
                val cb = callback as LoadCallback
                AdLoadError(AdLoadError.DEFAULT_TYPE, error.code, error.message)
                cb.onAdFailed()
            }
            // Types 4 to 6 do not report the failure directly. They post a runnable on the adapter
            // that carries this listener and the AdMob error.
            4 -> (source as AdManagerBannerAdapter).post(PaidEventRunnable(18, this, error))
            5 -> (source as InlineAdAdapter).post(PaidEventRunnable(26, this, error))
            else -> (source as AdaptiveAdAdapter).post(FailureRunnable(6, this, error))
        }
    }

    override fun onAdImpression() {
        // Type 0 has no impression callback here and only reaches the base implementation.
        when (adType) {
            1 -> ((source as TargetNone).eventListener() as AdEventNotifier?)?.notifyImpression()
            2 -> ((source as TargetNone).eventListener() as AdEventNotifier?)?.notifyImpression()
            3 -> ((source as TargetNone).eventListener() as AdEventNotifier?)?.notifyImpression()
            4 -> ((source as AdManagerBannerAdapter).eventListener() as ListenerWrapper?)?.notifyImpression()
            5 -> ((source as InlineAdAdapter).eventListener() as ListenerWrapper?)?.notifyImpression()
            6 -> ((source as AdaptiveAdAdapter).eventListener() as ListenerWrapper?)?.notifyImpression()
            else -> super.onAdImpression()
        }
    }

    override fun onAdLoaded() {
        when (adType) {
            0 -> {
                with(callback as UnifiedMrecCallback) {
                    val adView = source as AdView
                    // impressionData is null either when responseInfo is null or when f0_2.c
                    // returns null. Both cases take the NoFill branch below.
                    val impressionData = adView.responseInfo?.let { f0_2.c(it) }
                    if (impressionData == null) {
                        val error = LoadingError.NoFill
                        printError("Admob Mediation - custom event price limit reached", error.code)
                        onAdLoadFailed(error)
                        // Returning here leaves the paid-event listener unset and never reports a
                        // load.
                        return
                    } else {
                        // The revenue listener is registered before onAdLoaded, and only on this
                        // success path.
                        adView.setOnPaidEventListener(
                            UnifiedAdRevenueListener(this, adView.responseInfo)
                        )
                        onAdLoaded(adView, impressionData)
                    }
                }
            }
            // The source is marked loaded before the LoadCallback is told about the load, and
            // types 2 and 3 repeat this order.
            1 -> {
                (source as TargetNone).markLoaded()
                (callback as LoadCallback).onAdLoaded()
            }
            2 -> {
                (source as TargetNone).markLoaded()
                (callback as LoadCallback).onAdLoaded()
            }
            3 -> {
                (source as TargetNone).markLoaded()
                (callback as LoadCallback).onAdLoaded()
            }
            // Types 4 to 6 post an AdCallbackRunnable that carries this listener instead of
            // calling a callback directly.
            4 -> (source as AdManagerBannerAdapter).post(AdCallbackRunnable(this, 5))
            5 -> (source as InlineAdAdapter).post(AdCallbackRunnable(this, 7))
            else -> (source as AdaptiveAdAdapter).post(AdCallbackRunnable(this, 10))
        }
    }

    override fun onAdOpened() {
        // As with closing, types 1 to 6 discard the open event.
        when (adType) {
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            else -> super.onAdOpened()
        }
    }
}
