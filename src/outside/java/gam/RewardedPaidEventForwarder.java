/*
 * Forwards each paid-event value for a rewarded ad to its adapter by wrapping it with this
 * forwarder in an AdCallbackRunnable of kind 25 and handing that to the adapter's post method.
 */
package gam;

import app.ads.callbacks.AdCallbackRunnable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class RewardedPaidEventForwarder implements OnPaidEventListener {

    public final AdManagerRewardedAdapter adapter;

    public RewardedPaidEventForwarder(AdManagerRewardedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdManagerRewardedAdapter adapter = this.adapter;
        AdCallbackRunnable eventRunnable =
                new AdCallbackRunnable(25, this, adValue);
        adapter.post(eventRunnable);
    }
}
