/*
 * Loads the favorite stop schedules on a background thread and passes the list to the fragment's
 * Callback. Each schedule's stop and route are refreshed so their fields can be read. The result
 * is null when the fragment has no activity or any step throws, including a refresh. The database
 * helper is released in finally after each load.
 */
package com.lannedor.transport.task;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.Stop;
import com.lannedor.transport.data.StopSchedule;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import timber.log.Timber;

public class FavoriteStopScheduleLoadTask extends AsyncTask<Void, Void, List<StopSchedule>> {

    public static final String TAG = FavoriteStopScheduleLoadTask.class.getName();

    private Fragment fragment;

    public FavoriteStopScheduleLoadTask(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<StopSchedule> doInBackground(Void... voids) {

        Timber.d("Do background loading");

        List<StopSchedule> list = null;
        if (fragment != null && fragment.getActivity() != null) {
            try {
                DatabaseHelper dbHelper = OpenHelperManager.getHelper(fragment.getActivity(), DatabaseHelper.class);
                Dao<StopSchedule, String> dao = dbHelper.getStopScheduleDao();
                Dao<Stop, String> stopDao = dbHelper.getStopDao();
                Dao<Route, String> routeDao = dbHelper.getRouteDao();

                list = dao.queryBuilder()
                        .where()
                        .eq("isFavorite", true).query();

                // Each refresh is a separate query, so n favorites cost 2n queries on top of the
                // list query.
                if (list != null && list.size() > 0) {
                    for (StopSchedule ss : list) {
                        stopDao.refresh(ss.getStop());
                        routeDao.refresh(ss.getRoute());
                    }
                }

            } catch (Exception e) {
                Timber.e(e, "Problem loading favorites from db");
                // One failed refresh discards the whole list, not only the schedule that failed.
                return null;
            } finally {
                OpenHelperManager.releaseHelper();
            }
        } else {
            return null;
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<StopSchedule> list) {
        // The list reaches the fragment only when it implements Callback.
        if (fragment != null) {
            if (fragment instanceof Callback) {
                ((Callback)fragment).onFavoriteStopScheduleLoaded(list);
            }
        }
    }

    public interface Callback {
        void onFavoriteStopScheduleLoaded(List<StopSchedule> stopScheduleList);

    }
}
