/*
 * Forwards each paid-event value from a banner view to its adapter by wrapping it, together with
 * this forwarder, in an AdCallbackRunnable of kind 19 and handing that to the adapter's post
 * method.
 */
package gam;

import app.ads.callbacks.AdCallbackRunnable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class BannerPaidEventForwarder implements OnPaidEventListener {

    public final AdManagerBannerAdapter adapter;

    public BannerPaidEventForwarder(AdManagerBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdManagerBannerAdapter adapter = this.adapter;
        AdCallbackRunnable eventRunnable =
                new AdCallbackRunnable(19, this, adValue);
        adapter.post(eventRunnable);
    }
}
