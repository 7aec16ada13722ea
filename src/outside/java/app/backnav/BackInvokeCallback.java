/*
 * Handles a system back gesture for a full-screen ad activity: kind 0 treats the activity as
 * rewarded, and any other kind treats it as interstitial. In both branches back closes the ad only
 * once its presenter exists and reports itself closeable; it then reports event 4, sets the
 * activity's e flag, closes the presenter and finishes the activity.
 */
package app.backnav;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

import com.verve.ng.sdk.interstitial.activity.NextGenInterstitialActivity;
import com.verve.ng.sdk.rewarded.activity.NextGenRewardedActivity;

import interstitial.InterstitialAdPresenter;
import rewarded.RewardedAdPresenter;

public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Activity activity;

    public BackInvokeCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onBackInvoked() {
        int i;
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if kind 0 was paired with an activity that is
                // not a NextGenRewardedActivity.
                NextGenRewardedActivity nextGenRewardedActivity = (NextGenRewardedActivity) activity;
                i = NextGenRewardedActivity.h;
                RewardedAdPresenter adLoader = nextGenRewardedActivity.g;
                if (adLoader != null && adLoader.closeable) {
                    adLoader.reportEvent(4);
                    nextGenRewardedActivity.e = true;
                    nextGenRewardedActivity.g.close();
                    nextGenRewardedActivity.finish();
                    return;
                }
                // With no presenter yet, or one that is not closeable, the method returns without
                // closing or finishing, so the ad stays on screen.
                return;
            default:
                // Any kind other than 0 reaches this cast, so it fails the same way if the
                // activity is not a NextGenInterstitialActivity.
                NextGenInterstitialActivity nextGenInterstitialActivity = (NextGenInterstitialActivity) activity;
                i = NextGenInterstitialActivity.g;
                InterstitialAdPresenter adLoader2 = nextGenInterstitialActivity.f;
                if (adLoader2 != null && adLoader2.closeable) {
                    adLoader2.reportEvent(4);
                    nextGenInterstitialActivity.e = true;
                    nextGenInterstitialActivity.f.close();
                    nextGenInterstitialActivity.finish();
                    return;
                }
                return;
        }
    }
}
