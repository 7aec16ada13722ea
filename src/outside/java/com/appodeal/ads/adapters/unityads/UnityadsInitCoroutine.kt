/*
 * Initializes the Unity Ads SDK for mediation and reports the result to the listener. It rejects
 * an empty ad unit and refreshes restricted data on every call. General metadata, impression
 * subscription and UnityAds.initialize run only when the network is not yet initialized.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

internal suspend fun unityadsInit(params: AdNetworkMediationParams, provider: ContextProvider, listener: AdNetworkInitializationListener, network: UnityadsNetwork, request: UnityadsRequest) {
    val adUnit = request.adUnit
    // An empty ad unit fails at once, before any metadata is touched.
    if (adUnit.length == 0) {
        listener.onInitializationFailed(LoadingError.IncorrectAdunit)
        return
    }
    val context = provider.applicationContext
    val restrictedData: RestrictedData = params.restrictedData
    // Both metadata updates switch to the IO dispatcher before returning
    network.unityMetaData.updateRestrictedData(restrictedData, context, request.metadata)
    // Restricted data is refreshed before this check, so repeat calls still update it while
    // skipping re-initialization.
    if (network.isInitialized) {
        listener.onInitializationFinished()
        return
    }
    network.unityMetaData.updateMetaData(context)
    network.subscribeOnImpressionEvents(context)
    UnityAds.initialize(provider.applicationContext, adUnit, params.isTestMode, object : IUnityAdsInitializationListener {
        override fun onInitializationComplete() {
            listener.onInitializationFinished()
        }

        // The error type and message are ignored, so every failure reports InternalError.
        override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
            listener.onInitializationFailed(LoadingError.InternalError)
        }
    })
}
