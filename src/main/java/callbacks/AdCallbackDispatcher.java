package callbacks;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import ui.interstitial.InterstitialFragment;

/**
 * The interstitial screen's ad callbacks: once the ad is over, or there is none to show, the
 * callbacks are cleared (they are global to the ad SDK) and the fragment opens its destination.
 */
public final class AdCallbackDispatcher implements InterstitialCallbacks {
    public final int kind;
    public final InterstitialFragment fragment;
    public final AppCompatActivity activity;

    public AdCallbackDispatcher(int kind, InterstitialFragment fragment, AppCompatActivity activity) {
        this.kind = kind;
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * The global callbacks are cleared before navigating, so that later SDK events stop reaching
     * this instance.
     */
    private void openDestination() {
        Appodeal.setInterstitialCallbacks(null);
        InterstitialFragment.openDestination(fragment, activity);
    }

    /**
     * Loading alone does not navigate; the screen waits for a close, a failure or an expiry.
     */
    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
    }

    /**
     * With no ad to show, the destination opens at once.
     */
    @Override
    public void onInterstitialFailedToLoad() {
        openDestination();
    }

    @Override
    public void onInterstitialShown() {
    }

    @Override
    public void onInterstitialShowFailed() {
        openDestination();
    }

    @Override
    public void onInterstitialClicked() {
    }

    @Override
    public void onInterstitialClosed() {
        openDestination();
    }

    @Override
    public void onInterstitialExpired() {
        openDestination();
    }
}
