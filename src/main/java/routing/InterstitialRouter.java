/*
 * Starts the screen for a route or a stop from any Context, packing the chosen objects into the
 * intent's extras.
 */
package routing;

import android.content.Context;
import android.content.Intent;

import com.lannedor.transport.ads.InterstitialActivity;
import com.lannedor.transport.data.Route2;
import com.lannedor.transport.data.Stop2;
import com.lannedor.transport.ui.StopActivity;

/**
 * Opens the route and stop screens: a route's stop list through the interstitial screen
 * (destination "stops_list"), a stop's timetable directly.
 */
public final class InterstitialRouter {
    private InterstitialRouter() {
    }

    public static void openRoute(Context context, Route2 route) {
        // The stop list is reached through InterstitialActivity, which gets its target as the
        // "dest" extra next to the route.
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra("dest", "stops_list");
        intent.putExtra("route", route);
        context.startActivity(intent);
    }

    public static void openStop(Context context, Route2 route, Stop2 stop, boolean isDirectionAB) {
        // This path shows no interstitial; StopActivity gets the route, the stop and the direction
        // flag under "route", "stop" and "is_direction_ab".
        Intent intent = new Intent(context, StopActivity.class);
        intent.putExtra("route", route);
        intent.putExtra("stop", stop);
        intent.putExtra("is_direction_ab", isDirectionAB);
        context.startActivity(intent);
    }
}
