/*
 * Queries routes by transport type and route type, and optionally by number, on a background
 * thread and passes the list to the fragment's Callback. The result is null when the fragment has
 * no activity, the activity is finishing, or the query raises an SQL error. The helper used for
 * the query is released in finally.
 */
package com.lannedor.transport.task;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class RouteLoadTask extends AsyncTask<String, Void, List<Route>> {

    public static final String TAG = RouteLoadTask.class.getName();

    private Fragment fragment;
    private String routeType;

    private String routeNumber;
    private String transportType;

    /**
     * routeNumber may be null, which loads every route of the given types.
     */
    public RouteLoadTask(Fragment fragment, String transportType, String routeType, String routeNumber) {
        this.fragment = fragment;
        this.transportType = transportType;
        this.routeType = routeType;
        this.routeNumber = routeNumber;
    }

    /**
     * Loads all routes of the given transport type and route type, with no number filter.
     */
    public RouteLoadTask(Fragment fragment, String transportType, String routeType) {
        this(fragment, transportType, routeType, null);
    }

    @Override
    protected List<Route> doInBackground(String... routeId) {
        Timber.d("Do background loading");
        // A finishing activity also skips the query, so no database work is done for a screen that
        // is closing.
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            try {
                Dao<Route, String> dao = OpenHelperManager.getHelper(fragment.getActivity(), DatabaseHelper.class).getRouteDao();
                Where<Route, String> w = dao.queryBuilder()
                        .where()
                        .eq("transportType", transportType).and().eq("routeType", routeType);

                // The number filter is added only when a number was given; for example, with
                // number 12 only rows whose number is 12 are returned.
                if (routeNumber != null) {
                    w.and().eq("number", routeNumber);
                }

                return w.query();
            } catch (SQLException e) {
                Timber.e(e, "Problem loading Route from db");
                return null;
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Route> routes) {
        super.onPostExecute(routes);
        // The routes reach the fragment only when it implements Callback.
        if (fragment != null) {
            if (fragment instanceof Callback) {
                ((Callback)fragment).onRouteLoaded(routes);
            }
        }
    }

    public interface Callback {
        void onRouteLoaded(List<Route> routes);
    }
}
