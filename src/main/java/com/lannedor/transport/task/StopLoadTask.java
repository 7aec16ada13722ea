/*
 * Loads the stops of one route in the route's own order on a background thread. The callback
 * supplies the activity used to open the database and receives the result. The route's stops field
 * holds comma-separated ids; they are fetched with one IN query and then rearranged to follow that
 * list. The result is null when the activity is missing or finishing, or on an SQL error.
 */
package com.lannedor.transport.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.Stop;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class StopLoadTask extends AsyncTask<String, Void, List<Stop>> {

    private Callback callback;
    /**
     * Must be non-null with a non-null stops string whenever the activity check passes, since
     * doInBackground splits that string.
     */
    private Route route;

    public StopLoadTask(Callback callback, Route route) {
        this.callback = callback;
        this.route = route;
    }

    @Override
    protected List<Stop> doInBackground(String... stopIds) {
        Timber.d("Do background loading");
        if (callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()) {
            try {
                Dao<Stop, String> dao = OpenHelperManager.getHelper(callback.getActivity(), DatabaseHelper.class).getStopDao();
                // Ids are split on commas as written, with no trimming, so a space after a comma
                // becomes part of the next id.
                List<String> stopsId = Arrays.asList(route.getStops().split(","));

                List<Stop> stopList = dao.queryBuilder()
                        .where()
                        .in("stopId", stopsId).query();

                return orderStopList(stopsId, stopList);
            } catch (SQLException e) {
                Timber.e(e, "Problem loading Route stops from db");
                return null;
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
        return null;
    }

    // Returns the stops in the order of the route's stop ids
    private List<Stop> orderStopList(List<String> stopIds, List<Stop> stopList) {
        // For ids 12,5,12 with stops 5 and 12 found, the result is stop 12, stop 5, stop 12; an id
        // with no stored stop leaves a null entry in its place.
        HashMap<String, Stop> hash =  new HashMap<String, Stop>(stopList.size());
        List<Stop> orderedStops = new ArrayList<>(stopList.size());

        for(Stop stop : stopList) {
            hash.put(stop.getId(), stop);
        }

        for(String stopId : stopIds) {
            orderedStops.add(hash.get(stopId));
        }

        return orderedStops;
    }

    @Override
    protected void onPostExecute(List<Stop> stops) {
        super.onPostExecute(stops);
        if (callback != null && callback instanceof Callback) {
            callback.onStopLoaded(stops);
        }
    }

    /**
     * getActivity must return a live, non-finishing activity for any loading to happen;
     * onStopLoaded then receives the ordered list, or null.
     */
    public interface Callback {
        void onStopLoaded(List<Stop> stops);
        Activity getActivity();
    }
}
