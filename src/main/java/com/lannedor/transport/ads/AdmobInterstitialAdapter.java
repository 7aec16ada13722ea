/*
 * Wraps an AdMob interstitial behind an AdListener so BannerController can ask for a load when the
 * ADMOB ad type is chosen; the constructor does not keep the activity it is given.
 */
package com.lannedor.transport.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAdapter extends AdListener {

    // Never assigned, so loadAd() does nothing.
    private InterstitialAd interstitialAd;

    public AdmobInterstitialAdapter(Activity activity) {
    }

    public void loadAd() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
