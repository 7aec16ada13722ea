/*
 * Rewarded ad adapter for Google Ad Manager: load passes the unit id and a built request to the
 * SDK's static RewardedAd loader with a callback object for the result, and show presents the
 * stored ad with a FullScreenListener for full-screen events. destroy detaches both callbacks and
 * drops the reference; this class only reads and clears rewardedAd, which must be set before show
 * can display anything.
 */
package gam;

import adapter.AdapterListener;

import adlisteners.AdFormListener;

import adsdk.AdsContext;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

import errors.AdFailure;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import ad.gam.FullscreenListenerWrapper;
import ad.gam.ListenerWrapper;
import mediation.LoadCallback;
import ad.gam.RewardedAd2;
import ad.gam.Scheduler;

import response.ResponseParser;

public final class AdManagerRewardedAdapter extends RewardedAd2 {

    public RewardedAd rewardedAd;

    public AdManagerRewardedAdapter(
            AdsContext adsContext,
            Scheduler scheduler,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            AdapterListener adapterListener) {
        super(adsContext, scheduler, adsFormat, adUnit, adapterListener);
    }

    @Override
    public final void destroy() {
        // A null check makes repeated or early destroy calls do nothing.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd.setOnPaidEventListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public final void load(Context activity, LoadCallback callback) {
        // Asynchronous: the result reaches the callback object built with this adapter and the
        // LoadCallback.
        RewardedAd.load(activity,
                adUnit.getAdUnitId(),
                AdRequestFactory.create(adUnit),
                new com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2(this, callback, 4));
    }

    @Override
    public final void show(Activity activity, FullscreenListenerWrapper listener) {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenListener(listener, 0));
            // The second argument fills the SDK's reward-listener parameter, so a ResponseParser
            // receives the earned-reward call.
            rewardedAd.show(activity, new ResponseParser());
        } else {
            // With no stored ad the failure is reported to the wrapped form listener rather than
            // thrown.
            AdFailure base = AdFailure.withMessage("Internal GAM rewarded object is null or not loaded");
            ((AdFormListener) ((ListenerWrapper) listener).listener).onShowFailed(base);
        }
    }
}
