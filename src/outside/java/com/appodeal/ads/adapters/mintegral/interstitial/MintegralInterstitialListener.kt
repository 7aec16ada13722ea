/*
 * Forwards interstitial events from two ad SDK listener interfaces to one shared interstitial
 * callback, so a single instance can be registered with either SDK. Load success and failure,
 * display, click, video completion and close each map to the matching callback method, and a few
 * events are ignored. The only state is the callback.
 */
package com.appodeal.ads.adapters.mintegral.interstitial

import com.appodeal.ads.ShowError
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError

internal class MintegralInterstitialListener(
    private val callback: UnifiedInterstitialCallback,
) : NewInterstitialListener,
    InterstitialAd.InterstitialAdListener {

    override fun onResourceLoadSuccess(ids: MBridgeIds) {
        callback.onAdLoaded()
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, errorMsg: String?) {
        callback.printError(errorMsg, null)
        // Every load failure from this SDK is reported as no fill, whatever the message says; the
        // message is only logged first.
        callback.onAdLoadFailed(LoadingError.NoFill)
    }

    override fun onAdShow(ids: MBridgeIds?) {
        callback.onAdShown()
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        callback.printError(message, null)
        // A null message becomes empty text in the show error.
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(message.orEmpty()))
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        callback.onAdClicked()
    }

    override fun onVideoComplete(ids: MBridgeIds?) {
        callback.onAdFinished()
    }

    /**
     * Ignored, as are the reward close and campaign load events below; only onResourceLoadSuccess
     * reports a loaded ad.
     */
    override fun onEndcardShow(ids: MBridgeIds?) {

    }

    override fun onAdClose(ids: MBridgeIds?, rewardInfo: RewardInfo?) {
        callback.onAdClosed()
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds?, rewardInfo: RewardInfo?) {

    }

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {

    }

    /* region MyTarget */
    override fun onLoad(ad: InterstitialAd) {
        callback.onAdLoaded()
    }

    override fun onNoAd(reason: IAdLoadingError, ad: InterstitialAd) {
        callback.printError(reason.message, reason.code)
        // The reason's message and code are logged, but the failure itself carries null rather
        // than a specific loading error.
        callback.onAdLoadFailed(null)
    }

    override fun onDisplay(ad: InterstitialAd?) {
        callback.onAdShown()
    }

    override fun onDismiss(ad: InterstitialAd?) {
        callback.onAdClosed()
    }

    override fun onVideoCompleted(ad: InterstitialAd?) {
        callback.onAdFinished()
    }

    override fun onFailedToShow(ad: InterstitialAd?) {
        // This event brings no error message, so a fixed label names the source.
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback("MyTargetInterstitial", null))
    }

    override fun onClick(ad: InterstitialAd?) {
        callback.onAdClicked()
    }
    /* endregion */
}
