/*
 * Flips the favorite flag of one route in the database on a background thread and reports the
 * outcome to the fragment's Callback. The new value is the opposite of the flag on the given Route
 * object, and that object itself is not changed. The callback receives true after the update runs,
 * false on an SQL error, and null when the fragment has no activity.
 */
package com.lannedor.transport.task;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import timber.log.Timber;

public class FavoriteRouteUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private Fragment fragment;
    private Route route;

    public static final String TAG = StopScheduleLoadTask.class.getName();

    /**
     * Null arguments are rejected at construction, so doInBackground can use route without
     * checking it.
     */
    public FavoriteRouteUpdateTask(Fragment fragment, Route route) {
        if (fragment == null || route == null) {
            throw new IllegalArgumentException("Fragment or Route can't be null");
        }
        this.fragment = fragment;
        this.route = route;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        Timber.d("@@ Do background loading");
        if (fragment != null && fragment.getActivity() != null) {
            try {
                UpdateBuilder<Route, String> updateBuilder = OpenHelperManager.getHelper(fragment.getActivity(),
                        DatabaseHelper.class).getRouteDao().updateBuilder();
                // Only the row with this id is updated; the task still reports true when no row
                // matched and the count is 0.
                updateBuilder.where().eq("id", route.getId());
                updateBuilder.updateColumnValue("isFavorite", !route.isFavorite());
                int count = updateBuilder.update();
                Timber.d("@@ UPDATED COUNT = " + count + " set to " + !route.isFavorite());
                return true;
            } catch (SQLException e) {
                Timber.e(e, "Problem updating favorites");
            } finally {
                OpenHelperManager.releaseHelper();
            }
            // Reached only after an SQLException, once the finally block has released the helper.
            return false;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (fragment != null) {
            if (fragment instanceof Callback) {
                ((Callback)fragment).onFavoriteUpdated(aBoolean);
            }
        }
    }

    public interface Callback {
        void onFavoriteUpdated(Boolean isSucess);
    }
}
