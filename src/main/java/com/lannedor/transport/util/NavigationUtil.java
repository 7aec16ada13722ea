package com.lannedor.transport.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;
import com.lannedor.transport.ads.InterstitialActivity;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.ui.StopListActivity;

import java.util.Random;

/**
 * Starts StopListActivity for a route, either directly or through InterstitialActivity.
 */
public class NavigationUtil {

    /**
     * Sets KEY_NO_ADS so the stop list can tell it was opened without ads.
     */
    public static void openStopListWithoutAds(Context context, Route route) {
        Intent intent = new Intent(context, StopListActivity.class);
        intent.putExtra(Constants.KEY_ROUTE, route);
        intent.putExtra(Constants.KEY_NO_ADS, true);
        context.startActivity(intent);
    }

    public static void openStopListWithAds(Context context, Route route) {
        Intent intent = new Intent(context, StopListActivity.class);
        intent.putExtra(Constants.KEY_ROUTE, route);
        context.startActivity(intent);
    }

    /**
     * The route travels as a Parcelable in the extras so the interstitial can pass it on to the
     * stop list afterwards.
     */
    public static void openInterstitialScreen(Context context, Route route) {
        Bundle extras = new Bundle();
        extras.putParcelable(Constants.KEY_ROUTE, route);

        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtras(extras);

        context.startActivity(intent);
    }

    public static void openStopListWithInterstitial(Context context, Route route) {
        // nextInt(99) yields 0..98, so "<= 27" covers 28 of 99 values, about 28% of calls.
        int random = new Random().nextInt(99);

        // Ordered so the cheap random check runs first; the interstitial also needs consent to
        // have been asked and the ad SDK to report one ready, otherwise the stop list opens
        // directly.
        if (random <= 27 &&
                SettingsManager.wasConsentShowing(context) &&
                Appodeal.canShow(Appodeal.INTERSTITIAL)) {

            openInterstitialScreen(context, route);
        } else {
            openStopListWithAds(context, route);
        }
    }
}
