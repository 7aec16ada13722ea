/*
 * Abstract cached ad unit for banner formats: subclasses supply the Ad Manager view that displays
 * the ad, and the constructor passes every argument unchanged to CachedUnit.
 */
package ad.gam;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import config.AdsContext;

import extras.AdExtras;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class BannerAd extends CachedUnit {

    public abstract AdManagerAdView getAdView();

    public BannerAd(AdsContext adsContext, Scheduler scheduler,
                    AdsFormat adsFormat,
                    Waterfall.Configuration.AdUnit adUnit,
                    AdExtras adExtras) {
        super(adsContext, scheduler, adsFormat, adUnit, adExtras);
    }
}
