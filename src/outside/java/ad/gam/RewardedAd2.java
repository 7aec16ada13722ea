/*
 * Fullscreen unit type that DynamicFullscreenAd accepts for any format type other than 0; it only
 * passes its arguments to FullscreenAd.
 */
package ad.gam;

import config.AdsContext;

import extras.AdExtras;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class RewardedAd2 extends FullscreenAd {

    public RewardedAd2(AdsContext adsContext, Scheduler scheduler,
                       AdsFormat adsFormat,
                       Waterfall.Configuration.AdUnit adUnit,
                       AdExtras adExtras) {
        super(adsContext, scheduler, adsFormat, adUnit, adExtras);
    }
}
