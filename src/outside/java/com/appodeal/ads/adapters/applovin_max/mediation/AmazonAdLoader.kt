/*
 * Turns a list of Amazon slots into key/value extras and sets them on a MAX banner view,
 * interstitial or rewarded ad. fetchSlotPairs walks the slots in order and skips a slot when the
 * Amazon SDK class cannot be found or its UUID is empty. For each remaining slot it asks a
 * format-specific bidder for one pair. The three extension functions differ only in the format
 * they pass. Each sets every returned pair as a local extra parameter, in list order.
 */
package com.appodeal.ads.adapters.applovin_max.mediation

import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.appodeal.ads.adapters.applovin_max.mediation.amazon.AmazonInterstitialBidder
import com.appodeal.ads.adapters.applovin_max.mediation.amazon.AmazonRewardedBidder
import com.appodeal.ads.adapters.applovin_max.mediation.amazon.AmazonSizedBidder
import com.appodeal.ads.ext.logInternal

// Whether the Amazon SDK is present at runtime, resolved once.
private val amazonAvailable by lazy {
    runCatching { Class.forName("com.amazon.device.ads.DTBAdNetwork") }.isSuccess
}

/**
 * The format is a parameter here because one view type serves banner, MREC and leader sizes; any
 * other format yields no extras.
 */
suspend fun MaxAdView.applyBannerExtras(slots: ArrayList<AmazonSlot>, adFormat: MaxAdFormat) {
    fetchSlotPairs(slots = slots, adFormat = adFormat).forEach { (key, extra) ->
        setLocalExtraParameter(key, extra)
    }
}

suspend fun MaxInterstitialAd.applyInterstitialExtras(slots: ArrayList<AmazonSlot>) {
    fetchSlotPairs(slots = slots, adFormat = MaxAdFormat.INTERSTITIAL).forEach { (key, extra) ->
        setLocalExtraParameter(key, extra)
    }
}

suspend fun MaxRewardedAd.applyRewardedExtras(slots: ArrayList<AmazonSlot>) {
    fetchSlotPairs(slots = slots, adFormat = MaxAdFormat.REWARDED).forEach { (key, extra) ->
        setLocalExtraParameter(key, extra)
    }
}

suspend fun fetchSlotPairs(
    slots: ArrayList<AmazonSlot>,
    adFormat: MaxAdFormat
): List<Pair<String, Any?>> {
    val pairs = arrayListOf<Pair<String, Any?>>()
    // An empty slot list returns an empty list, so nothing is set on the ad.
    slots.forEach { slot ->
        val isAmazonAvailable = amazonAvailable
        when {
            !isAmazonAvailable -> {
                logInternal("AmazonAdLoader", "Amazon SDK is not available")
            }
            slot.slotUuid.isEmpty() -> {
                logInternal("AmazonAdLoader", "Slot UUID is empty")
            }
            else -> {
                val extra = with(slot) {
                    when (adFormat) {
                        MaxAdFormat.BANNER -> {
                            // Sizes follow the format: 320x50 for banner, 300x250 for MREC and
                            // 728x90 for leader.
                            AmazonSizedBidder(DTBAdSize(320, 50, slotUuid)).makePair(timeoutMs)
                        }
                        MaxAdFormat.MREC -> {
                            AmazonSizedBidder(DTBAdSize(300, 250, slotUuid)).makePair(timeoutMs)
                        }
                        MaxAdFormat.LEADER -> {
                            AmazonSizedBidder(DTBAdSize(728, 90, slotUuid)).makePair(timeoutMs)
                        }
                        MaxAdFormat.INTERSTITIAL -> {
                            // "video" maps to a 320x480 video size; "static", null or any other
                            // value falls back to the static interstitial size.
                            AmazonInterstitialBidder.makePair(
                                dtbAdSize = when (interstitialType) {
                                    "static" -> DTBAdSize.DTBInterstitialAdSize(slotUuid)
                                    "video" -> DTBAdSize.DTBVideo(320, 480, slotUuid)
                                    else -> DTBAdSize.DTBInterstitialAdSize(slotUuid)
                                },
                                timeout = timeoutMs,
                            )
                        }
                        MaxAdFormat.REWARDED -> {
                            AmazonRewardedBidder.makePair(
                                dtbAdSize = DTBAdSize.DTBVideo(320, 480, slotUuid),
                                timeout = timeoutMs,
                            )
                        }
                        else -> null
                    }
                }
                // Formats outside the five handled ones produce null and add nothing.
                if (extra != null) {
                    pairs.add(extra)
                }
            }
        }
    }
    return pairs
}
