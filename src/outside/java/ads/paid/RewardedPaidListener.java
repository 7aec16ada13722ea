/*
 * Hands each paid event of a rewarded ad to its owner as a kind-3 PaidEventRunnable, whose run
 * reports the converted price through the owner's reportRevenue.
 */
package ads.paid;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class RewardedPaidListener implements OnPaidEventListener {

    public final GamRewarded owner;

    public RewardedPaidListener(GamRewarded owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        PaidEventRunnable runnable = new PaidEventRunnable(3, this, adValue);
        owner.execute(runnable);
    }
}
