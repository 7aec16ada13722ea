/*
 * Wraps a rewarded ad for the waterfall in the same way as the interstitial wrapper. load builds
 * the request from the ad unit and passes the SDK result to a callback object, show attaches a
 * full-screen listener and a reward listener before showing, and destroy detaches the callbacks.
 * The ad field must be non-null for show to display anything.
 */
package ads.paid;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import core.AdsContext;

import display.AdFormListener;

import errors.AdFailure;

import holder.ValueHolder;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import gam.FullScreenListener;

import rewards.RewardCallback;

import ad.gam.FullscreenListenerWrapper;
import ad.gam.ListenerWrapper;
import waterfall.LoadCallback;
import ad.gam.RewardedAd2;
import ad.gam.Scheduler;

public final class GamRewarded extends RewardedAd2 {

    public RewardedAd ad;

    public GamRewarded(AdsContext adsContext, Scheduler scheduler,
                       AdsFormat adFormat, Waterfall.Configuration.AdUnit adUnit,
                       ValueHolder scheduler2) {
        super(adsContext, scheduler, adFormat, adUnit, scheduler2);
    }

    @Override
    public final void destroy() {
        // Clearing both callbacks first keeps a destroyed wrapper from receiving content or paid
        // events. Calling it again is harmless.
        if (ad != null) {
            ad.setFullScreenContentCallback(null);
            ad.setOnPaidEventListener(null);
            ad = null;
        }
    }

    @Override
    public final void load(Context context, LoadCallback callback) {
        AdManagerAdRequest adRequest = AdUtils.buildAdRequest(this.adUnit);
        RewardedAd.load(context, adUnit.getAdUnitId(), adRequest,
                new com.appodeal.ads.adapters.admobmediation.rewarded_video.a_2(this, callback, 5));
    }

    @Override
    public final void show(Activity activity, FullscreenListenerWrapper ezListenerWrapper) {
        if (ad != null) {
            ad.setFullScreenContentCallback(new FullScreenListener(ezListenerWrapper, 1));
            // A fresh reward listener is handed to the SDK on every show, alongside the
            // full-screen callback set just above.
            OnUserEarnedRewardListener listener = new RewardCallback(22);
            ad.show(activity, listener);
        } else {
            AdFailure error = AdFailure.withMessage("Internal GAM rewarded object is null or not loaded");
            ((AdFormListener) ((ListenerWrapper) ezListenerWrapper).listener).onShowFailed(error);
        }
    }
}
