/*
 * Shows an Appodeal interstitial before moving on to a route's stop list. onActivityCreated reads
 * the Route argument and calls showAppodealInterstitial, which registers callbacks and then asks
 * Appodeal to show the ad. Each callback that ends the flow clears the callbacks, finishes the
 * host activity and opens the stop list. A failure to load or show opens the list with ads, while
 * a closed or expired ad opens it without ads.
 */
package com.lannedor.transport.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.util.NavigationUtil;

import timber.log.Timber;

public class InterstitialFragment extends Fragment {

    private View progressView;
    private Route route;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interstitial, container, false);
        progressView = view.findViewById(R.id.loading);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The fragment must be created with a parcelable "route" argument; without any arguments
        // getArguments() returns null and this line throws.
        route = getArguments().getParcelable("route");

        // The host activity must be an AppCompatActivity, or this cast throws.
        showAppodealInterstitial((AppCompatActivity) getActivity(), route);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button leaves the flow by finishing the host activity, without opening
        // the stop list.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showAppodealInterstitial(final AppCompatActivity activity, final Route route) {

        // Appodeal holds one global set of interstitial callbacks, so they are replaced before
        // show() so that this show's outcome reaches this route.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                //Called when interstitial is loaded
                Timber.d("@22@ onInterstitialLoaded!!!! + " + Appodeal.isLoaded(Appodeal.INTERSTITIAL) + " isPrecache = " + isPrecache);
            }

            @Override
            public void onInterstitialFailedToLoad() {
                //Called when interstitial failed to load
                Timber.d("@22@ onInterstitialFailedToLoad!!!!");
                // Clearing the global callbacks before navigating keeps a later interstitial
                // elsewhere from re-running this navigation for an old route.
                Appodeal.setInterstitialCallbacks(null);
                dispatchWithAds(activity, route);
            }

            @Override
            public void onInterstitialShown() {
                //Called when interstitial is shown
            }

            @Override
            public void onInterstitialShowFailed() {
                //Called when interstitial failed to show
                Timber.d("@22@ onInterstitialShowFailed!!!!");
                Appodeal.setInterstitialCallbacks(null);
                dispatchWithAds(activity, route);
            }

            @Override
            public void onInterstitialClicked() {
                //Called when interstitial is clicked
            }

            @Override
            public void onInterstitialClosed() {
                //Called when interstitial is closed
                Timber.d("@22@ onInterstitialClosed!!!!");
                // After the user closes the ad, the stop list opens through the no-ads path.
                Appodeal.setInterstitialCallbacks(null);
                dispatchNoAds(activity, route);
            }

            @Override
            public void onInterstitialExpired() {
                //Called when interstitial is expired
                Appodeal.setInterstitialCallbacks(null);
                dispatchNoAds(activity, route);
            }
        });

        Appodeal.show(activity, Appodeal.INTERSTITIAL);

    }

    private static void dispatchWithAds(AppCompatActivity activity, Route route){
        // Finishing first means the interstitial screen is not left on the back stack beneath the
        // stop list.
        activity.finish();
        NavigationUtil.openStopListWithAds(activity, route);
    }

    private static void dispatchNoAds(AppCompatActivity activity, Route route){
        activity.finish();
            NavigationUtil.openStopListWithoutAds(activity, route);
    }

}
