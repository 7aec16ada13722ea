/*
 * Wraps an ad manager interstitial for the waterfall. load requests an ad with the unit's
 * targeting and hands the SDK result to a callback object, show displays the held ad with a
 * full-screen listener, and destroy detaches it. The ad field is the shared state: show displays
 * something only while it is non-null, and destroy clears it.
 */
package ads.paid;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import core.AdsContext;

import display.AdFormListener;

import errors.AdFailure;

import holder.ValueHolder;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import gam.FullScreenListener;

import ad.gam.FullscreenListenerWrapper;
import ad.gam.InterstitialAd2;
import ad.gam.ListenerWrapper;
import waterfall.LoadCallback;
import ad.gam.Scheduler;

public final class GamInterstitial extends InterstitialAd2 {

    public AdManagerInterstitialAd ad;

    public GamInterstitial(AdsContext adsContext, Scheduler scheduler,
                           AdsFormat adFormat, Waterfall.Configuration.AdUnit adUnit,
                           ValueHolder scheduler2) {
        super(adsContext, scheduler, adFormat, adUnit, scheduler2);
    }

    @Override
    public final void destroy() {
        // Callbacks are detached before the reference is dropped, so no further events reach this
        // wrapper. A second call does nothing.
        if (ad != null) {
            ad.setFullScreenContentCallback(null);
            ad.setOnPaidEventListener(null);
            ad = null;
        }
    }

    @Override
    public final void load(Context context, LoadCallback callback) {
        // The request carries the unit's request agent and custom targeting, and the unit id comes
        // from the same ad unit.
        AdManagerAdRequest adRequest = AdUtils.buildAdRequest(this.adUnit);
        AdManagerInterstitialAd.load(context, adUnit.getAdUnitId(), adRequest,
                new com.appodeal.ads.adapters.notsy.interstitial.a_2(
                        5, this, callback));
    }

    @Override
    public final void show(Activity activity, FullscreenListenerWrapper ezListenerWrapper) {
        if (ad != null) {
            ad.setFullScreenContentCallback(new FullScreenListener(ezListenerWrapper, 1));
            ad.show(activity);
        } else {
            AdFailure error = AdFailure.withMessage("Internal GAM interstitial object is null or not loaded");
            ((AdFormListener) ((ListenerWrapper) ezListenerWrapper).listener).onShowFailed(error);
        }
    }
}
