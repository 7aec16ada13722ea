/*
 * Forwards each paid-event value for an interstitial to its adapter: the value and this forwarder
 * are wrapped in an AdCallbackRunnable of kind 22, which is handed to the adapter's post method.
 */
package gam;

import app.ads.callbacks.AdCallbackRunnable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class InterstitialPaidEventForwarder implements OnPaidEventListener {

    public final AdManagerInterstitialAdapter adapter;

    public InterstitialPaidEventForwarder(AdManagerInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdManagerInterstitialAdapter adapter = this.adapter;
        AdCallbackRunnable eventRunnable =
                new AdCallbackRunnable(22, this, adValue);
        adapter.post(eventRunnable);
    }
}
