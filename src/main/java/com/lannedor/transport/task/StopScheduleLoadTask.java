/*
 * Loads, on a background thread, every schedule that one stop has for one route, adds the stop's
 * schedules on related routes, and hands the list, sorted by weekdays, to the fragment that
 * started the task. doInBackground first reads the route's own schedules. It then finds routes
 * with the same number and transport type whose route type is in the list getAdditionalRouteTypes
 * picks, and merges their schedules in by equal weekdays. onPostExecute passes the result to the
 * fragment if it implements Callback; the result is null when the fragment is gone or a query
 * fails.
 */
package com.lannedor.transport.task;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.RouteType;
import com.lannedor.transport.data.Stop;
import com.lannedor.transport.data.StopSchedule;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class StopScheduleLoadTask extends AsyncTask<String, Void, List<StopSchedule>> {

	/**
	 * Implemented by the fragment that starts the task; the list it receives can be null.
	 */
	public interface Callback {
		void onStopScheduleLoaded(List<StopSchedule> stops);
	}

	/**
	 * Serves two roles: it gives the activity that the database helper needs, and it receives the
	 * result.
	 */
	private Fragment fragment;
	private Route route;
	private Stop stop;

	public StopScheduleLoadTask(Fragment fragment, Route route, Stop stop) {
		this.fragment = fragment;
		this.route = route;
		this.stop = stop;
	}

	/**
	 * A route type of "a-b", in any letter case, selects the AB list; every other value selects
	 * the BA list.
	 */
	private List<String> getAdditionalRouteTypes(){
	    if (route.getRouteType().equalsIgnoreCase("a-b")) {
	        return RouteType.getAdditionalRouteTypeAB();
        } else {
            return RouteType.getAdditionalRouteTypeBA();
        }
    }

	@Override
	protected List<StopSchedule> doInBackground(String... arg0) {
		// Skips all queries when the fragment has no live activity; the helper is then never
		// acquired, so nothing has to be released.
		if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
			return null;
		List<StopSchedule> result = new ArrayList<>();
		try {
			Timber.d("@1@ Do background loading fpr stop " + stop.getId() + " route " + route.getId());
			// Acquired here and released in the finally block, so every path past this line gives
			// the helper back, a failed query included.
			DatabaseHelper helper = OpenHelperManager.getHelper(fragment.getActivity(), DatabaseHelper.class);

			Dao<StopSchedule, String> stopScheduleDao = helper.getStopScheduleDao();
			Dao<Route, String> mRouteDao = helper.getRouteDao();

			// Schedules of the route itself, matched on both stop id and route id; these keep
			// their own times and can take related times as additional times.
			List<StopSchedule> schedules = stopScheduleDao.queryBuilder().where().eq("stop_id", stop.getId()).and()
                    .eq("route_id", route.getId()).query();
			result.addAll(schedules);

            // Related routes share this route's number and transport type but have one of the
            // extra route types; their schedules at this stop are gathered below.
            List<Route> additionalRoute = mRouteDao.queryBuilder().where().eq("number", route.getNumber()).and()
                    .eq("transportType", route.getTransportType()).and().in("routeType", getAdditionalRouteTypes()).query();
            List<StopSchedule> additionalSchedules = new ArrayList<>();
            if (additionalRoute != null && additionalRoute.size() > 0) {
                for (Route r : additionalRoute) {
                    List<StopSchedule> str = stopScheduleDao.queryBuilder().where().eq("stop_id", stop.getId()).and()
                            .eq("route_id", r.getId()).query();
                    additionalSchedules.addAll(str);
                }
                // merge additional schedules that share the same weekdays
                List<StopSchedule> itemsForDelete = new ArrayList<>();
                int k = 0;
                for (StopSchedule s : additionalSchedules) {
                    int size = additionalSchedules.size();
                    // Only entries before the last one are compared with the entries after them; a
                    // later entry with equal weekdays lends its times as additional times to the
                    // earlier entry and is queued for removal.
                    if (!itemsForDelete.contains(k) && k < size - 1) {
                        for (int i = k + 1; i < size; i++) {
                            StopSchedule s1 = additionalSchedules.get(i);
                            if (s.getWeekdays().equals(s1.getWeekdays())) {
                                s.setAdditionalTimes(s1.getTimes());
                                itemsForDelete.add(s1);
                            }
                        }
                    }
                    k++;
                }
                // Removal waits until the loop ends, because removing from an ArrayList during a
                // for-each loop would throw ConcurrentModificationException.
                additionalSchedules.removeAll(itemsForDelete);
                for (StopSchedule s : additionalSchedules) {
                    boolean added = false;
                    // A related schedule whose weekdays match a result entry is attached to it as
                    // additional times; one with no match is appended as its own entry.
                    for (StopSchedule st : result) {
                        if (st.getWeekdays().equals(s.getWeekdays())) {
                            st.setAdditionalTimes(s.getTimes());
                            added = true;
                        }
                    }
                    if (!added) {
                        result.add(s);
                    }
                }
            }

			// Sorting comes after merging so that appended related entries also fall into weekday
			// order.
			result = orderByWeekdays(result);
		} catch (SQLException e) {
			Timber.e(e, "Problem loading Route stops from db");
			// The callback gets null on a failed query, as it does when the fragment was gone.
			return null;
		} finally {
			OpenHelperManager.releaseHelper();
		}
		return result;
	}

	/**
	 * Sorts in place by the natural order of the weekdays value and returns the same list; a null
	 * or empty list comes back unchanged.
	 */
	private List<StopSchedule> orderByWeekdays(List<StopSchedule> stops) {
		if (stops == null || stops.size() == 0) {
			return stops;
		}
		Collections.sort(stops, new Comparator<StopSchedule>() {
			@Override
			public int compare(StopSchedule s1, StopSchedule s2) {
				return s1.getWeekdays().compareTo(s2.getWeekdays());
			}
		});
		return stops;
	}

	@Override
	protected void onPostExecute(List<StopSchedule> result) {
		super.onPostExecute(result);
		// The fragment is told only if it implements Callback; otherwise the result is dropped.
		if (fragment != null && fragment instanceof Callback) {
			((Callback) fragment).onStopScheduleLoaded(result);
		}
	}
}
