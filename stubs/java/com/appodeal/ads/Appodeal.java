package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.initializing.ApdInitializationCallback;

/**
 * Stand-in for the Appodeal ads SDK (not served): the members the app calls. Initialisation
 * finishes at once; no ad ever fills, so nothing can be shown and show() answers false. Showing an
 * interstitial reports the failure to the registered interstitial callbacks, so the app goes on as
 * it does when no ad is available; a banner stays empty.
 */
public final class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_BOTTOM = 8;
    public static final int BANNER_VIEW = 64;

    private static InterstitialCallbacks interstitialCallbacks;

    private Appodeal() {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, ApdInitializationCallback callback) {
        if (callback != null) {
            callback.onInitializationFinished(null);
        }
    }

    /**
     * Always false here, unlike the SDK, which answers true once an ad of that type is loaded.
     */
    public static boolean canShow(int adType) {
        return false;
    }

    public static boolean isLoaded(int adType) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static boolean show(Activity activity, int adType) {
        InterstitialCallbacks callbacks = interstitialCallbacks;
        if (adType == INTERSTITIAL && callbacks != null) {
            callbacks.onInterstitialShowFailed();
        }
        return false;
    }

    public static void hide(Activity activity, int adType) {
    }
}
