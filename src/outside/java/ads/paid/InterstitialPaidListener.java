/*
 * Forwards each paid event of an interstitial to its owner as a kind-0 PaidEventRunnable, so the
 * revenue report runs wherever the owner's execute runs it.
 */
package ads.paid;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class InterstitialPaidListener implements OnPaidEventListener {

    public final GamInterstitial owner;

    public InterstitialPaidListener(GamInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        PaidEventRunnable runnable = new PaidEventRunnable(0, this, adValue);
        owner.execute(runnable);
    }
}
