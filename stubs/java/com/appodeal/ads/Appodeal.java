package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.initializing.ApdInitializationCallback;

/**
 * Stand-in for the Appodeal ads SDK (not served): the members the app calls. Initialisation
 * finishes at once; no ad ever fills, so nothing can be shown and show() answers false.
 */
public final class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_BOTTOM = 8;

    private Appodeal() {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, ApdInitializationCallback callback) {
        if (callback != null) {
            callback.onInitializationFinished(null);
        }
    }

    public static boolean canShow(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }

    public static void hide(Activity activity, int adType) {
    }
}
