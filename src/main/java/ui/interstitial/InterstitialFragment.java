/*
 * Shows an interstitial ad when the fragment's activity is created, then sends the user on to
 * either a route's stop list or a single stop. onActivityCreated registers an AdCallbackDispatcher
 * holding this fragment and its activity, and only then shows the ad. openDestination is a static
 * method that reads the fragment arguments to pick the target screen, and it finishes the hosting
 * activity.
 */
package ui.interstitial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appodeal.ads.Appodeal;
import com.lannedor.transport.data.Route2;
import com.lannedor.transport.data.Stop2;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.ui.StopListActivity;

import ads.AdShowTimestamp;
import callbacks.AdCallbackDispatcher;
import routing.InterstitialRouter;

public class InterstitialFragment extends Fragment {
    /**
     * Finishes the host activity first, then stores the current time in AdShowTimestamp, then
     * branches on the "dest" argument. That argument must be present, or the equals call throws
     * NullPointerException. For example, dest "stops_list" starts StopListActivity with only the
     * route, while any other value passes route, stop and is_direction_ab to
     * InterstitialRouter.openStop.
     */
    public static void openDestination(InterstitialFragment interstitialFragment, AppCompatActivity activity) {
        activity.finish();
        AdShowTimestamp.lastShownMillis = System.currentTimeMillis();
        if (interstitialFragment.getArguments().getString("dest").equals("stops_list")) {
            Route2 route = (Route2) interstitialFragment.getArguments().getSerializable("route");
            Intent intent = new Intent(activity, StopListActivity.class);
            intent.putExtra("route", route);
            activity.startActivity(intent);
        }
        else {
            Route2 route = (Route2) interstitialFragment.getArguments().getSerializable("route");
            Stop2 stop = (Stop2) interstitialFragment.getArguments().getSerializable("stop");
            boolean isDirectionAb = interstitialFragment.getArguments().getBoolean("is_direction_ab");
            InterstitialRouter.openStop(activity, route, stop, isDirectionAb);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Callbacks are registered before show so that events from this show reach the dispatcher.
        Appodeal.setInterstitialCallbacks(
                new AdCallbackDispatcher(29, this, activity)
        );

        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interstitial, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button finishes the host activity and consumes the event.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
