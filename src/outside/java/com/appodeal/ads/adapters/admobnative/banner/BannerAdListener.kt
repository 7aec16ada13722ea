/*
 * Routes Google Mobile Ads AdListener events to one of four targets chosen by kind: a
 * UnifiedBannerCallback for 0, a UnifiedMrecCallback for 1, the listener of a NativeBannerHolder
 * for 2, or the listener of a NativeMrecHolder. Each override calls super first and then casts
 * target for its kind, so a kind that does not match the target's real type throws
 * ClassCastException on the first event. onAdClicked, onAdFailedToLoad and onAdOpened send any
 * kind other than 0, 1 and 2 to the mrec holder. onAdClosed, onAdImpression and onAdLoaded forward
 * only for kinds 2 and 3.
 */
package com.appodeal.ads.adapters.admobnative.banner

import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobNetwork
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import nativebanner.NativeBannerHolder
import nativemrec.NativeMrecHolder

// kind selects the type of target: 0 banner callback, 1 mrec callback, 2 banner holder, other mrec holder
class BannerAdListener : AdListener {
    /**
     * Decides which branch each event takes and which type target is cast to.
     */
    @JvmField
    val kind: Int
    /**
     * Held as Any; its real type must be the one the kind expects.
     */
    @JvmField
    val target: Any

    /**
     * The caller must pair target with the matching kind, because nothing here checks it.
     */
    constructor(target: Any, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind to 0, so events go directly to the unified banner callback.
     */
    constructor(callback: UnifiedBannerCallback) : super() {
        this.kind = 0
        this.target = callback
    }

    /**
     * Fixes kind to 1, so events go directly to the unified mrec callback.
     */
    constructor(callback: UnifiedMrecCallback) : super() {
        this.kind = 1
        this.target = callback
    }

    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                val callback = target as UnifiedBannerCallback
                callback.onAdClicked()
            }
            1 -> {
                super.onAdClicked()
                val callback = target as UnifiedMrecCallback
                callback.onAdClicked()
            }
            2 -> {
                super.onAdClicked()
                val owner = target as NativeBannerHolder
                val callback = owner.listener
                callback.onAdClicked()
            }
            else -> {
                super.onAdClicked()
                val owner = target as NativeMrecHolder
                val callback = owner.listener
                callback.onAdClicked()
            }
        }
    }

    /**
     * Only holder kinds 2 and 3 hear about a close; for unified callbacks this only calls super.
     */
    override fun onAdClosed() {
        when (kind) {
            2 -> {
                super.onAdClosed()
                val owner = target as NativeBannerHolder
                val callback = owner.listener
                callback.onAdClosed()
            }
            3 -> {
                super.onAdClosed()
                val owner = target as NativeMrecHolder
                val callback = owner.listener
                callback.onAdClosed()
            }
            else -> super.onAdClosed()
        }
    }

    /**
     * Unified callbacks get the error logged with printError, then converted by
     * UnifiedAdmobNetwork.mapError before onAdLoadFailed. Holders get the raw code and message
     * after their ad view is taken off screen.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToLoad(error)
                // Typed as UnifiedAdCallback because printError and onAdLoadFailed are called
                // through that type.
                val callback: UnifiedAdCallback = target as UnifiedBannerCallback
                callback.printError(error.message, error.code)
                val loadFailed = UnifiedAdmobNetwork.mapError(error)
                callback.onAdLoadFailed(loadFailed)
            }
            1 -> {
                super.onAdFailedToLoad(error)
                val callback: UnifiedAdCallback = target as UnifiedMrecCallback
                callback.printError(error.message, error.code)
                val loadFailed = UnifiedAdmobNetwork.mapError(error)
                callback.onAdLoadFailed(loadFailed)
            }
            2 -> {
                super.onAdFailedToLoad(error)
                val owner = target as NativeBannerHolder
                val container = owner.container
                // Removal needs both a parent and an existing adView; if either is null, the view
                // is left alone and the listener is still told about the failure.
                val parent = container.parent
                if (parent != null) {
                    val adView = container.adView
                    if (adView != null) {
                        parent.removeView(adView)
                    }
                }
                val callback = owner.listener
                callback.onAdFailedToLoad(error.code, error.message)
            }
            else -> {
                super.onAdFailedToLoad(error)
                val owner = target as NativeMrecHolder
                val container = owner.container
                val parent = container.parent
                if (parent != null) {
                    val adView = container.adView
                    if (adView != null) {
                        parent.removeView(adView)
                    }
                }
                val callback = owner.listener
                callback.onAdFailedToLoad(error.code, error.message)
            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            2 -> {
                super.onAdImpression()
                val owner = target as NativeBannerHolder
                val callback = owner.listener
                callback.onAdImpression()
            }
            3 -> {
                super.onAdImpression()
                val owner = target as NativeMrecHolder
                val callback = owner.listener
                callback.onAdImpression()
            }
            else -> super.onAdImpression()
        }
    }

    /**
     * Only holder kinds 2 and 3 get a load signal here; for kinds 0 and 1 this only calls super.
     */
    override fun onAdLoaded() {
        when (kind) {
            2 -> {
                super.onAdLoaded()
                val owner = target as NativeBannerHolder
                val callback = owner.listener
                callback.onAdLoaded()
            }
            3 -> {
                super.onAdLoaded()
                val owner = target as NativeMrecHolder
                val callback = owner.listener
                callback.onAdLoaded()
            }
            else -> super.onAdLoaded()
        }
    }

    /**
     * For unified callbacks an open is reported as a click, so a click and an open each cause
     * onAdClicked on the same callback.
     */
    override fun onAdOpened() {
        when (kind) {
            0 -> {
                super.onAdOpened()
                val callback = target as UnifiedBannerCallback
                callback.onAdClicked()
            }
            1 -> {
                super.onAdOpened()
                val callback = target as UnifiedMrecCallback
                callback.onAdClicked()
            }
            2 -> {
                super.onAdOpened()
                val owner = target as NativeBannerHolder
                val callback = owner.listener
                callback.onAdOpened()
            }
            else -> {
                super.onAdOpened()
                val owner = target as NativeMrecHolder
                val callback = owner.listener
                callback.onAdOpened()
            }
        }
    }
}
