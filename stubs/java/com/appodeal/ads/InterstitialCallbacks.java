package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ads SDK (not served): the interstitial callbacks, with the members the
 * app's listener implements.
 */
public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialShowFailed();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
