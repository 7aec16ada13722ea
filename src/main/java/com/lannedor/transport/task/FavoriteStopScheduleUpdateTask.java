/*
 * Toggles the favorite flag of one stop schedule in the database on a background thread and
 * reports to the fragment's Callback. The callback receives true once the update runs, false if
 * any exception is thrown, and null when the fragment has no activity. The new value is the
 * opposite of the flag on the given object, and that object keeps its old value.
 */
package com.lannedor.transport.task;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.lannedor.transport.data.StopSchedule;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.UpdateBuilder;

import timber.log.Timber;

public class FavoriteStopScheduleUpdateTask extends AsyncTask<Void, Void, Boolean> {

    private Fragment fragment;
    private StopSchedule stopSchedule;

    public static final String TAG = FavoriteStopScheduleUpdateTask.class.getName();

    public FavoriteStopScheduleUpdateTask(Fragment fragment, StopSchedule stopSchedule) {
        // Null arguments fail at construction, so later code uses stopSchedule without checking
        // it.
        if (fragment == null || stopSchedule == null) {
            throw new IllegalArgumentException("Fragment or Route/Stop can't be null");
        }
        this.fragment = fragment;
        this.stopSchedule = stopSchedule;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        Timber.d("Do background loading");

        if (fragment != null && fragment.getActivity() != null) {
            try {


                UpdateBuilder<StopSchedule, String> updateBuilder = OpenHelperManager.getHelper(fragment.getActivity(),
                        DatabaseHelper.class).getStopScheduleDao().updateBuilder();

                // Only the row with this schedule's id is updated; a count of 0 still reports
                // true.
                updateBuilder.where().eq("id", stopSchedule.getId());

                updateBuilder.updateColumnValue("isFavorite", !stopSchedule.isFavorite());

                int count = updateBuilder.update();

                Timber.d("@@ UPDATED COUNT = " + count);
                return true;
            } catch (Exception e) {
                // Any exception, not only an SQL error, is logged here, and the task returns false
                // after the helper is released.
                Timber.e(e, "Problem updating favorites");
            } finally {
                OpenHelperManager.releaseHelper();
            }

        } else {
            return null;
        }

        return false;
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
