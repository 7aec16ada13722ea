/*
 * Interstitial adapter for Google Ad Manager: load passes the unit id and a built request to the
 * SDK's static loader together with a callback object that receives the result, and show displays
 * the stored ad with a FullScreenListener relaying full-screen events. The interstitialAd field
 * links the two steps; this class only reads and clears it.
 */
package gam;

import adapter.AdapterListener;

import adlisteners.AdFormListener;

import adsdk.AdsContext;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import errors.AdFailure;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import ad.gam.FullscreenListenerWrapper;
import ad.gam.InterstitialAd2;
import ad.gam.ListenerWrapper;
import mediation.LoadCallback;
import ad.gam.Scheduler;

public final class AdManagerInterstitialAdapter extends InterstitialAd2 {

    public AdManagerInterstitialAd interstitialAd;

    public AdManagerInterstitialAdapter(
            AdsContext adsContext,
            Scheduler scheduler,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            AdapterListener adapterListener) {
        super(adsContext, scheduler, adsFormat, adUnit, adapterListener);
    }

    @Override
    public final void destroy() {
        // Callbacks are detached before the reference is dropped so the SDK object no longer calls
        // into this adapter's listeners.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd.setOnPaidEventListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public final void load(Context activity, LoadCallback callback) {
        // The call returns at once; the outcome reaches the callback object, which holds this
        // adapter and the LoadCallback.
        AdManagerInterstitialAd.load(activity,
                adUnit.getAdUnitId(),
                AdRequestFactory.create(adUnit),
                new com.appodeal.ads.adapters.notsy.interstitial.a_2(4, this, callback));
    }

    @Override
    public final void show(Activity activity, FullscreenListenerWrapper listener) {
        if (interstitialAd != null) {
            // The callback is attached before show so dismissal, failure, impression and click
            // events are forwarded; kind 0 is passed.
            interstitialAd.setFullScreenContentCallback(new FullScreenListener(listener, 0));
            interstitialAd.show(activity);
        } else {
            // With no stored ad the failure goes straight to the wrapped form listener instead of
            // throwing.
            AdFailure base = AdFailure.withMessage("Internal GAM interstitial object is null or not loaded");
            ((AdFormListener) ((ListenerWrapper) listener).listener).onShowFailed(base);
        }
    }
}
