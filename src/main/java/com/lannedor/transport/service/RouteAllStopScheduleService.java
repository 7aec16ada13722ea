package com.lannedor.transport.service;

import android.app.IntentService;
import android.content.Intent;

import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.RouteType;
import com.lannedor.transport.data.StopSchedule;
import com.lannedor.transport.db.DatabaseHelper;
import com.lannedor.transport.event.RouteAllStopScheduleErrorEvent;
import com.lannedor.transport.event.RouteAllStopScheduleLoadedEvent;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Service for loading all stop schedules for each stop of a route from db.
 */
public class RouteAllStopScheduleService extends IntentService {

    /**
     * Kept in a field because getAdditionalRouteTypes reads it.
     */
    Route route;
    public RouteAllStopScheduleService(){
        super(null);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // route must be present in the intent, otherwise the stop loop throws and the error event
        // is posted.
        route = workIntent.getParcelableExtra("route");
        String weekdays = workIntent.getStringExtra("weekdays");
        // Defaults to 0 and is only echoed back in the loaded event.
        int timeTableIndex = workIntent.getIntExtra("timetable_index",0);
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
            Dao<StopSchedule, String> stopDao = helper.getStopScheduleDao();
            Dao<Route, String> routesDaoCr = helper.getRouteDao();

            //find schedules for all stops of the route:
            ArrayList<StopSchedule> stopSchedules = new ArrayList<>();
            //find additional routes - by same number and transport type but different route type
            for(String stopId : route.getStopsList()) {
                // The route's own schedules for this stop and weekdays are always added first.
                List<StopSchedule> routeStopSchedules = stopDao.queryBuilder().where().eq("stop_id", stopId).and().eq("route_id", route.getId()).and().eq("weekdays", weekdays).query();
                stopSchedules.addAll(routeStopSchedules);

                //find stop schedules for additional routes
                List<StopSchedule> additionalStopSchedules = new ArrayList<>();
                // This query depends only on the route, so it returns the same routes on every
                // stop iteration.
                List<Route> additionalRoutesCr = routesDaoCr.queryBuilder().where()
                        .eq("number", route.getNumber()).and()
                        .eq("transportType", route.getTransportType()).and()
                        .in("routeType", getAdditionalRouteTypes()).query();
                if (additionalRoutesCr != null && additionalRoutesCr.size() > 0) { //found routes, meaning that there are additional routes

                    //iterate all additional routes (for current route)
                    //search for stop schedule of the particular stopid belonging to each route
                    for (Route ar : additionalRoutesCr) {
                        List<StopSchedule> additionalRouteStopSchedules = stopDao.queryBuilder().where().eq("stop_id", stopId).and().eq("route_id", ar.getId()).and().eq("weekdays", weekdays).query();
                        additionalStopSchedules.addAll(additionalRouteStopSchedules);
                    }

                    //iterate all (additional) stop schedules for given stop id
                    List<StopSchedule> additionalStopSchedulesToRemove = new ArrayList<>();
                    // i mirrors the iterator position; the list is not modified until after the
                    // loop.
                    int i = 0;
                    for (StopSchedule s1 : additionalStopSchedules) {
                        int listSize = additionalStopSchedules.size();
                        // contains(i) compares an Integer with StopSchedule entries, so it is
                        // never true and no position is skipped.
                        if(additionalStopSchedulesToRemove.contains(i)){
                            i++;
                            continue;
                        }
                        if(i < (listSize-1)){
                            //compare to all stop schedules found after current position if weekdays match
                            for (int j=i+1; j<listSize; j++){
                                StopSchedule s2 = additionalStopSchedules.get(j);
                                if(s1.getWeekdays().equals(s2.getWeekdays())){
                                    // Each matching s2 adds its times to those of s1, so s1
                                    // ends up holding all of them.
                                    s1.setAdditionalTimes(s2.getTimes());
                                    additionalStopSchedulesToRemove.add(s2);
                                }
                            }
                         }
                        i++;
                    }
                    // Drops the schedules whose times were merged into an earlier one.
                    additionalStopSchedules.removeAll(additionalStopSchedulesToRemove);

                    for (StopSchedule s2 : additionalStopSchedules) {
                        boolean found = false;
                        for (StopSchedule s1 : routeStopSchedules){
                            // Every query used the same weekdays value, so normally each main
                            // schedule matches and takes the times.
                            if(s1.getWeekdays().equals(s2.getWeekdays())){
                                s1.setAdditionalTimes(s2.getTimes());
                                found = true;
                            }
                        }
                        if(!found){
                            // Schedules that have no main-route counterpart are listed as separate
                            // entries.
                            stopSchedules.add(s2);
                        }
                    }
                }
            }
            RouteAllStopScheduleLoadedEvent routeAllStopScheduleLoadedEvent = new RouteAllStopScheduleLoadedEvent(stopSchedules, timeTableIndex);
            EventBus.getDefault().post(routeAllStopScheduleLoadedEvent);
        } catch (Exception e) {
            Timber.e(e, "Problem loading Route stops from db");
            EventBus.getDefault().post(new RouteAllStopScheduleErrorEvent());
        }
        finally {
            // Releases the helper taken from OpenHelperManager on both the success and the error
            // path.
            OpenHelperManager.releaseHelper();
        }
    }

    private List<String> getAdditionalRouteTypes(){
        // Route type "a-b", case-insensitive, selects the AB list; any other value selects the BA
        // list.
        return route.getRouteType().equalsIgnoreCase("a-b") ? RouteType.getAdditionalRouteTypeAB() : RouteType.getAdditionalRouteTypeBA();
    }

}
