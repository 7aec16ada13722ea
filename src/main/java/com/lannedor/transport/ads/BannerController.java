/*
 * Shows banner and interstitial ads for the network that AdsType.getValue reports, and starts the
 * Appodeal SDK after the consent sheet has been seen. setupBanner finds the banner container,
 * makes it visible and hands it to inflateBanner. That method then asks Appodeal for a bottom
 * banner, inflates an AdMob view, or loads the own promo image into the container. setupBanner
 * logs any exception instead of throwing it to the calling screen.
 */
package com.lannedor.transport.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.TransportApplication;
import com.lannedor.transport.util.SettingsManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

public class BannerController {

    public static final String TAG = BannerController.class.getName();

    public static void initAppodeal(final Activity activity) {
        // Appodeal stays uninitialised while SettingsManager.wasConsentShowing reports false;
        // ConsentController.saveConsent calls this again after storing an answer.
        if (!SettingsManager.wasConsentShowing(activity)) {
            return;
        }
        Appodeal.setSmartBanners(false);
        // Only the interstitial and banner formats are requested, matching the two Appodeal.show
        // calls below; the finish callback ignores any initialisation errors.
        Appodeal.initialize(activity, activity.getString(R.string.appodeal_key), Appodeal.INTERSTITIAL | Appodeal.BANNER, new ApdInitializationCallback() {
            @Override
            public void onInitializationFinished(@Nullable List<ApdInitializationError> list) {

            }
        });
    }

    /**
     * Assumes rootView is a LinearLayout; any other container throws ClassCastException, which
     * setupBanner catches and logs.
     */
    private static View createAdmobView(View rootView) {
        View adView = View.inflate(rootView.getContext(), R.layout.banner_admob, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ((LinearLayout) rootView).setGravity(Gravity.CENTER);
        ((LinearLayout) rootView).addView(adView, layoutParams);

        // The root of the banner_admob layout must be an AdView for this cast to work.
        AdView adView2 = (AdView) adView;
        adView2.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    private static View createOwnAdView(final View rootView) {
        LinearLayout l = (LinearLayout) rootView;
        // With l as root the layout is attached and l itself is returned, so findViewById searches
        // the whole container.
        View adView = View.inflate(rootView.getContext(), R.layout.banner_own, l);
        ImageView bannerView = adView.findViewById(R.id.banner_view);

        String path = AdsType.getAdsOwnImagePath();
        // Example: a base path ending in "ads/" on a tablet loads "ads/tablet.png".
        String screen = (TransportApplication.Companion.isTablet()) ? "tablet.png" : "phone.png";

        Picasso.get().load(path + screen)
                .into(bannerView);

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no app handles the target URI, startActivity throws, and the error is logged
                // instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdsType.getAdsOwnTargetUrl()));
                    rootView.getContext().startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                }

            }
        });

        return adView;
    }

    public static void setupInterstitial(Activity activity) {
        // Only ADMOB and APPODEAL are handled; any other code shows no interstitial.
        switch (AdsType.getValue()) {

            case AdsType.ADMOB:
                new AdmobInterstitialAdapter(activity).loadAd();
                break;
            case AdsType.APPODEAL:
                Appodeal.show(activity, Appodeal.INTERSTITIAL);
                break;

        }

    }

    public static void setupBanner(FragmentActivity activity, View rootView) {
        try {

            View view;

            // The activity's banner view takes precedence; rootView is searched only when activity
            // is null.
            if (activity != null)
                view = activity.findViewById(R.id.banner);
            else
                view = rootView.findViewById(R.id.banner);

            if (view == null) {
                return;
            }

            view.setVisibility(View.VISIBLE);

            inflateBanner(activity, view);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }

    }

    private static void inflateBanner(Activity activity, View rootView) throws Exception {
        View adView = null;
        switch(AdsType.getValue()) {

            case AdsType.ADMOB:
                adView = createAdmobView(rootView);
                break;
            case AdsType.APPODEAL:
                // Appodeal draws its own bottom banner, so no view is made visible here.
                adView = null;
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
                break;
            // Any other code, including OWN and APPBRAIN, falls back to the own image banner.
            default:
                adView = createOwnAdView(rootView);

        }
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }
}
