/*
 * Loads all routes flagged as favorite on a background thread and passes the list to the
 * fragment's Callback on the main thread. The result is null when the fragment has no activity or
 * the query throws. The database helper obtained for the query is released in finally.
 */
package com.lannedor.transport.task;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import timber.log.Timber;

public class FavoriteRouteLoadTask extends AsyncTask<Void, Void, List<Route>> {

    public static final String TAG = FavoriteRouteLoadTask.class.getName();

    private Fragment fragment;

    public FavoriteRouteLoadTask(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<Route> doInBackground(Void... voids) {

        Timber.d("Do background loading");
        // This check comes before the helper is obtained, so the early return needs no release.
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        try {
            Dao<Route, String> dao = OpenHelperManager.getHelper(fragment.getActivity(), DatabaseHelper.class).getRouteDao();
            return dao.queryBuilder()
                    .where()
                    .eq("isFavorite", true).query();
        } catch (Exception e) {
            Timber.e(e, "Problem loading favorites from db");
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    protected void onPostExecute(List<Route> routes) {
        // A fragment that does not implement Callback gets nothing, and the result is dropped.
        if (fragment != null) {
            if (fragment instanceof Callback) {
                ((Callback)fragment).onFavoriteRouteLoaded(routes);
            }
        }
    }

    public interface Callback {
        void onFavoriteRouteLoaded(List<Route> routes);

    }
}
