/*
 * Banner adapter for Google Ad Manager: load builds a fresh AdManagerAdView that fills its parent,
 * wires load and paid-event listeners, applies the size chosen at construction and requests an ad
 * for the configured unit. destroy detaches the paid listener, destroys the view and clears the
 * field, so getAdView returns null until the next load.
 */
package gam;

import adapter.AdapterListener;

import adsdk.AdsContext;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import ad.gam.BannerAd;
import mediation.LoadCallback;
import ad.gam.Scheduler;

public final class AdManagerBannerAdapter extends BannerAd {

    public AdManagerAdView adView;

    /**
     * Fixed at construction by the provider from the ad format, and applied on every load.
     */
    public final AdSize adSize;

    public AdManagerBannerAdapter(
            AdsContext adsContext,
            Scheduler scheduler,
            AdsFormat adsFormat,
            Waterfall.Configuration.AdUnit adUnit,
            AdapterListener adapterListener,
            AdSize adSize) {
        super(adsContext, scheduler, adsFormat, adUnit, adapterListener);
        this.adSize = adSize;
    }

    @Override
    public final void destroy() {
        // Calling destroy twice or before load does nothing, because of the null check.
        if (adView != null) {
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public final void load(Context activity, LoadCallback callback) {
        adView = new AdManagerAdView(activity);
        // -1 is MATCH_PARENT for both width and height.
        adView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        adView.setAdUnitId(adUnit.getAdUnitId());
        adView.setAdListener(new com.appodeal.ads.adapters.admobmediation.mrec.a_2(this, callback, 4));
        adView.setOnPaidEventListener(new BannerPaidEventForwarder(this));
        adView.setAdSize(adSize);
        // The request is built from the ad unit, so unit-specific request settings apply to every
        // load.
        adView.loadAd(AdRequestFactory.create(adUnit));
    }

    @Override
    public final AdManagerAdView getAdView() {
        return adView;
    }
}
