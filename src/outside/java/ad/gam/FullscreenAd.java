/*
 * Abstract cached unit for fullscreen formats; subclasses implement show, which
 * DynamicFullscreenAd runs with the activity from its context provider and the wrapper stored at
 * bind.
 */
package ad.gam;

import android.app.Activity;

import config.AdsContext;

import extras.AdExtras;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class FullscreenAd extends CachedUnit {

    public abstract void show(Activity activity, FullscreenListenerWrapper fullscreenListener);

    public FullscreenAd(AdsContext adsContext, Scheduler scheduler,
                        AdsFormat adsFormat,
                        Waterfall.Configuration.AdUnit adUnit,
                        AdExtras adExtras) {
        super(adsContext, scheduler, adsFormat, adUnit, adExtras);
    }

}
