/*
 * Launch screen that, on first creation only and when ads are enabled, initializes interstitial
 * and banner ads. It then opens the home activity at once and finishes itself, so it leaves no
 * back-stack entry.
 */
package com.lannedor.transport.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.appodeal.ads.Appodeal;
import com.lannedor.transport.minsk.R;

import app.ui.HomeScreenKt;

import ui.interstitial.EmptyInitializationCallback;

public class StartupActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        // requestFeature must run before content is set, and this activity never sets a content
        // view.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(android.R.anim.fade_in);

        if (savedInstanceState == null && HomeScreenKt.shouldInitAds(this)) {
            Appodeal.setSmartBanners(false);
            Appodeal.initialize(this, getString(R.string.appodeal_key), Appodeal.INTERSTITIAL | Appodeal.BANNER, new EmptyInitializationCallback());
        }

        startActivity(new Intent(this, HomeActivityCompose.class));

        finish();
    }
}
