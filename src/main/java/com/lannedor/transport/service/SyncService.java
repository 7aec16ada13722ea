/*
 * Rebuilds the local transit database from the stops, routes and times files, read from bundled
 * assets or from a remote file store depending on the intent, then reapplies the user's favorites
 * to the new rows. onHandleIntent gets the database helper, runs doSync, releases the helper and
 * posts a SyncFinishedEvent. doSync runs every step in one database transaction. Favorites are
 * read before any table is cleared, and parsed stops are kept in hashStops so the route parser can
 * link schedules to them. Favorite flags are reapplied once the new rows exist, and then the data
 * version and the sync-done flag are saved.
 */
package com.lannedor.transport.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.lannedor.transport.minsk.R;
import com.lannedor.transport.data.Config;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.Stop;
import com.lannedor.transport.data.StopSchedule;
import com.lannedor.transport.db.DatabaseHelper;
import com.lannedor.transport.event.SyncFinishedEvent;
import com.lannedor.transport.net.AwsServices;
import com.lannedor.transport.util.Parser;
import com.lannedor.transport.util.SettingsManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class SyncService extends IntentService {

    public static final String TAG = SyncService.class.getName();

    private DatabaseHelper dbHelper;

    /**
     * Stops from the latest parse, keyed by id; filled by doSyncStops and passed to the route
     * parser. Nothing here clears it, so entries from an earlier sync in the same service instance
     * stay unless a new stop overwrites them.
     */
    private HashMap<String, Stop> hashStops = new HashMap<>();

    /**
     * Favorite schedules read before the tables are cleared, with their stop and route refreshed
     * so those fields are still readable after the reload; null if the query failed.
     */
    private List<StopSchedule> favoriteStops;

    /**
     * Favorite routes read before the reload; only their number, transport type and route type are
     * used to find the matching new rows.
     */
    private List<Route> favoriteRoutes;

    /**
     * Set from each intent's remote_update extra; it switches getByteStream and updateVersion
     * between remote and bundled data.
     */
    private boolean isRemote = false;
    private int instanceCount = 0;

    public SyncService() {
        super(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs as each start arrives, before the intent is queued, so the first intent this
        // instance receives gets 1 and any later one gets 2, 3 and so on; onHandleIntent drops
        // every intent whose count is above 1.
        intent.putExtra("instanceCount", ++instanceCount);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fetches <fileName>.txt for the configured city through a Retrofit client built on each call
     * from the base URL in resources; the whole body is read into memory, and an I/O failure
     * propagates so the sync transaction rolls back.
     */
    private byte[] getRemoteData(String fileName) throws Exception {
        byte[] res = null;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.s3_url))
                .build();

        AwsServices awsServices = retrofit.create(AwsServices.class);

        try {
            Response<ResponseBody> body = awsServices.getCityFile(getString(R.string.city), fileName + ".txt").execute();
            res = body.body().bytes();
            return res;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Returns the raw bytes of a data file, from the remote store when isRemote is set and
     * otherwise from the app assets.
     */
    private byte[] getByteStream(String fileName) throws Exception {

        if (isRemote) {
            return getRemoteData(fileName);
        }

        InputStream is = null;
        byte[] data;

        try {
            is = getApplicationContext().getAssets().open(fileName + ".txt");
            // The buffer is sized from available() and filled by a single read() call; the stream
            // is closed in finally whether or not reading succeeds.
            data = new byte[is.available()];
            is.read(data);
        } catch (IOException e) {
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return data;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Timber.d("@@ start sync ");

        // only the first queued request performs the sync
        if (intent.getIntExtra("instanceCount", 1) > 1) {
            return;
        }

        // Must be set before doSync, which depends on it through getByteStream and updateVersion.
        isRemote = intent.getBooleanExtra("remote_update", false);
        intent.getBooleanExtra("force_reload", false);
        // The helper is held only for doSync; doSync catches any Exception itself, so the release
        // and the event below still run when a step fails.
        dbHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
        doSync();
        releaseDbHelper();
        // The event flag is true while the sync-done setting is unset, for example on a first sync
        // whose transaction threw before setSyncDone ran; nothing in this service sets that
        // setting back to false.
        EventBus.getDefault().post(new SyncFinishedEvent(SettingsManager.isSyncDone(SyncService.this) ? false : true));
        stopSelf();
    }

    /**
     * Any exception that a step lets through rolls back every table change and is only logged.
     * Favorites must be read while the old rows exist, and stops must be parsed before routes so
     * schedules can find them in hashStops. updateStopFavorites, updateRouteFavorites and
     * updateVersion catch their own errors, so a failure in them causes no rollback.
     */
    private void doSync() {

        try {
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    loadFavorites();
                    doSyncStops();
                    doSyncRoutes();
                    updateStopFavorites();
                    updateRouteFavorites();

                    updateVersion();
                    setSyncDone();

                    return null;
                }
            });
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    private void setSyncDone() {
        SettingsManager.setSyncDone(SyncService.this, true);
    }

    /**
     * Records which data version now fills the database: the remote version for a remote sync, the
     * bundled default otherwise, and the default also when the remote version is -1. If the Config
     * write throws, the settings below are left unchanged and the error is only logged, without
     * rolling back the sync.
     */
    private void updateVersion() {
        try {
            int version = 0;

            if (isRemote) {
                version = SettingsManager.getRemoteVersion(this);
            } else {
                version = SettingsManager.getDefaultParseVersion(this);
            }

            if (version == -1) {
                //it is actual for remote content that can be missed
                version = SettingsManager.getDefaultParseVersion(this);
            }

            Timber.d("@config version " + version + " isRemote " + isRemote);

            dbHelper.getConfigDao().createOrUpdate(new Config(0, version));
            SettingsManager.setHasNewVersion(SyncService.this, false);
            SettingsManager.setCurrentVersion(this, version);
            SettingsManager.setHasNewRemoteVersion(SyncService.this, false);
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
        }
    }

    private void loadFavorites() {
        favoriteRoutes = getCurrentFavoriteRoutes();
        favoriteStops = getCurrentFavoriteStops();
    }

    private void doSyncStops() throws Exception {
        // Decoded with the platform default charset, unlike the times file, which is decoded as
        // UTF-8.
        String json = new String(getByteStream("stops"));

        final List<Stop> stops = Parser.parseStopList(json);
        // A null or empty parse leaves the existing stops in place instead of clearing the table.
        if (stops != null && stops.size() > 0) {
            dbHelper.clearTable(Stop.class);
            dbHelper.getStopDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Stop stop : stops) {
                        // Each stop goes into hashStops before its insert, so a stop whose insert
                        // fails is still available to the route parser.
                        hashStops.put(stop.getId(), stop);
                        try {
                            dbHelper.getStopDao().createOrUpdate(stop);
                        } catch (Exception e) {
                            // A failed insert is logged and skipped, so one bad stop aborts
                            // neither the batch nor the transaction.
                            Timber.e(e);
                        }
                    }
                    return null;
                }
            });
            Timber.d("@@ stops sync finished");
        }
    }

    private void doSyncRoutes() throws Exception {
        String routes = new String(getByteStream("routes"));
        String times = new String(getByteStream("times"), "UTF-8");

        // The route parser uses this map together with hashStops to build each route's stop
        // schedules.
        HashMap<Long, String> hashTimes = Parser.parseTimes(times);

        final List<Route> routeList = Parser.parseRouteListWithSchedules(routes, hashStops, hashTimes);
        if (routeList != null && routeList.size() > 0) {
            // Routes and schedules are cleared together, and only when at least one route was
            // parsed, so an empty routes file keeps the old timetables.
            dbHelper.clearTable(Route.class);
            dbHelper.clearTable(StopSchedule.class);
            // Each route is inserted before its schedules; unlike the stop loop, a failed insert
            // here is not caught, so it rolls back the whole sync.
            dbHelper.getStopDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Route r : routeList) {
                        dbHelper.getRouteDao().create(r);
                        for (StopSchedule ss : r.getStopScheduleList()) {
                            //stop already exists
                            dbHelper.getStopScheduleDao().create(ss);
                        }
                    }
                    return null;
                }
            });
            Timber.d("@@ routes and timetables sync finished.");
        }

    }

    /**
     * Loads favorite schedules and refreshes each one's stop and route while the old rows still
     * exist, since updateStopFavorites later reads the stop id and the route's number and types.
     * Returns null on an SQL error, and updateStopFavorites then skips the restore.
     */
    private List<StopSchedule> getCurrentFavoriteStops() {
        try {
            Dao<StopSchedule, String> dao = dbHelper.getStopScheduleDao();
            Dao<Stop, String> stopDao = dbHelper.getStopDao();
            Dao<Route, String> routeDao = dbHelper.getRouteDao();

            List<StopSchedule> list = dao.queryBuilder()
                    .where()
                    .eq("isFavorite", true)
                    .query();

            if (list != null && list.size() > 0) {
                for (StopSchedule ss : list) {
                    stopDao.refresh(ss.getStop());
                    routeDao.refresh(ss.getRoute());
                }
            }

            return list;
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
    }

    /**
     * Returns null on an SQL error, and updateRouteFavorites then skips the restore.
     */
    private List<Route> getCurrentFavoriteRoutes() {
        try {
            return dbHelper.getRouteDao().queryBuilder()
                    .where()
                    .eq("isFavorite", true).query();
        } catch (SQLException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
    }

    /**
     * Releases only when a helper was obtained, keeping getHelper and releaseHelper calls paired.
     */
    private void releaseDbHelper() {
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String escapeSql(Object value) {
        // For example it's becomes it''s; a null value becomes the text null through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Sets isFavorite on each new schedule that matches an old favorite by stop id and weekdays,
     * and whose route is the new Route with the same number, transport type and route type, found
     * by a subquery instead of the old route id. Errors are logged and leave the flags unset
     * without rolling back the sync.
     */
    private void updateStopFavorites() {
        if (favoriteStops != null && favoriteStops.size() != 0) {
            try {
                Dao<StopSchedule, String> dao = dbHelper.getStopScheduleDao();

                // match the new schedules by stop, weekdays and the re-created route
                StringBuffer sb = new StringBuffer();
                for (StopSchedule ss : favoriteStops) {
                    // Puts OR between clauses, so two favorites give (A) OR (B).
                    if (!TextUtils.isEmpty(sb)) sb.append(" OR ");

                        sb.append("(")
                                .append("stop_id").append("=").append("'").append(escapeSql(ss.getStop().getId())).append("'")
                                .append(" AND ")
                                .append("weekdays").append("=").append("'").append(escapeSql(ss.getWeekdays())).append("'")
                                .append(" AND ")
                                .append("route_id").append("=(")
                                    .append("SELECT DISTINCT ")
                                    .append("id")
                                    .append(" FROM ").append("Route")
                                    .append(" where ")
                                    .append("number").append("=").append("'").append(escapeSql(ss.getRoute().getNumber())).append("'")
                                    .append(" AND ")
                                    .append("transportType").append("=").append("'").append(escapeSql(ss.getRoute().getTransportType())).append("'")
                                    .append(" AND ")
                                    .append("routeType").append("=").append("'").append(escapeSql(ss.getRoute().getRouteType())).append("'")
                                    .append(")")
                                .append(")");
                }

                UpdateBuilder<StopSchedule, String> updateBuilder = dao.updateBuilder();
                updateBuilder.updateColumnValue("isFavorite", true);
                // The clause is used exactly as built; escapeSql keeps quotes inside the values
                // from ending the string literals early.
                updateBuilder.where().raw(sb.toString());
                int count = updateBuilder.update();
                Timber.d("@@ updated stops records " + count);

            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

    /**
     * Marks new routes as favorite when they match an old favorite by number, transport type and
     * route type, using one OR-ed condition and a single update. Errors are logged without rolling
     * back the sync.
     */
    private void updateRouteFavorites() {
        if (favoriteRoutes != null && favoriteRoutes.size() != 0) {
            try {
                Dao<Route, String> dao = dbHelper.getRouteDao();
                UpdateBuilder<Route, String> updateBuilder = dao.updateBuilder();
                Where<Route, String> w = null;

                for (Route route : favoriteRoutes) {
                    // The first favorite starts the where with an AND of its three fields; each
                    // later one ORs the condition built so far with its own three-field AND.
                    if (w == null) {
                        Where<Route, String> where = updateBuilder.where();
                        w = where
                                .and(
                                        where.eq("number", route.getNumber()),
                                        where.eq("transportType", route.getTransportType()),
                                        where.eq("routeType", route.getRouteType()));
                    } else {
                        w = w
                                .or(w,
                                        w.and(
                                                w.eq("number", route.getNumber()),
                                                w.eq("transportType", route.getTransportType()),
                                                w.eq("routeType", route.getRouteType())));
                    }
                }

                updateBuilder.updateColumnValue("isFavorite", true);
                int count = updateBuilder.update();
                Timber.d("@@ updated routes records " + count);

            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

}
