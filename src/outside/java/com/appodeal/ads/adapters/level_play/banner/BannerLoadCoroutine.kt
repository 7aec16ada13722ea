package com.appodeal.ads.adapters.level_play.banner

import com.appodeal.ads.adapters.level_play.AdUnitParams
import com.appodeal.ads.adapters.level_play.mediation.MediationAdLoader
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import kotlinx.coroutines.CoroutineScope

// Waits for the mediation loader to finish before the banner view loads its ad.
suspend fun CoroutineScope.loadBanner(
    ironSourceBanner: LevelPlayBannerAdView,
    params: AdUnitParams,
    adSize: LevelPlayAdSize
) {
    // Preparation must complete before loadAd so the banner request sees the prepared entries and
    // size.
    MediationAdLoader.prepare(params.entries, adSize)
    ironSourceBanner.loadAd()
}
