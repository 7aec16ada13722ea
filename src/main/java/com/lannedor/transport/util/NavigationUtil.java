package com.lannedor.transport.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;
import com.lannedor.transport.ads.InterstitialActivity;
import com.lannedor.transport.data.DirectionSets;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.Route2;
import com.lannedor.transport.ui.StopListActivity;

import java.util.Random;

/**
 * Starts StopListActivity for a route, either directly or through InterstitialActivity.
 */
public class NavigationUtil {

    /**
     * The stop list and the interstitial read the current timetable's Route2: there a route's id is
     * its transport type and number ("bus1"), and its name runs from A to B.
     */
    private static Route2 toRoute2(Route route) {
        boolean isDirectionAB = !DirectionSets.groupB.contains(route.getRouteType());
        String name = isDirectionAB ? route.getName() : route.getEndStop() + " - " + route.getStartStop();
        Route2 route2 = new Route2(route.getTransportType() + route.getNumber(), route.getNumber(), name,
                route.getTransportTypeEnum().getTypeId(), "", 0);
        route2.setDirectionAB(isDirectionAB);
        return route2;
    }

    /**
     * Sets KEY_NO_ADS so the stop list can tell it was opened without ads.
     */
    public static void openStopListWithoutAds(Context context, Route route) {
        Intent intent = new Intent(context, StopListActivity.class);
        intent.putExtra(Constants.KEY_ROUTE, toRoute2(route));
        intent.putExtra(Constants.KEY_NO_ADS, true);
        context.startActivity(intent);
    }

    public static void openStopListWithAds(Context context, Route route) {
        Intent intent = new Intent(context, StopListActivity.class);
        intent.putExtra(Constants.KEY_ROUTE, toRoute2(route));
        context.startActivity(intent);
    }

    /**
     * The route travels in the extras so the interstitial can pass it on to the stop list
     * afterwards.
     */
    public static void openInterstitialScreen(Context context, Route route) {
        Bundle extras = new Bundle();
        extras.putSerializable(Constants.KEY_ROUTE, toRoute2(route));
        extras.putString("dest", "stops_list");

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
