/*
 * Opens the timetable SQLite file through ORMLite and creates its four tables when the file is
 * first made. Stop, Route and StopSchedule are mapped by their own annotations. Config is mapped
 * by the hand-built CONFIG_TABLE, so its DAO must come from getConfigDao and not from getDao.
 * onUpgrade does nothing, so raising DATABASE_VERSION alters no existing table.
 */
package com.lannedor.transport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.lannedor.transport.data.Config;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.Stop;
import com.lannedor.transport.data.StopSchedule;

import java.sql.SQLException;
import java.util.Arrays;

/**
 * The older version's ORMLite database: routes, stops, stop schedules and the timetable version
 * (Config, a plain data class, mapped here by hand: id, version).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "timetable.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Defines the two columns of the Config table. id is the primary key, which is what
     * Dao<Config, Integer> looks rows up by.
     */
    private static final DatabaseTableConfig<Config> CONFIG_TABLE =
            new DatabaseTableConfig<>(Config.class, "Config", Arrays.asList(column("id", true), column("version", false)));

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each column takes its field name as its column name; only the key flag differs between the
     * two.
     */
    private static DatabaseFieldConfig column(String name, boolean id) {
        DatabaseFieldConfig config = new DatabaseFieldConfig(name);
        config.setId(id);
        return config;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Stop.class);
            TableUtils.createTable(connectionSource, Route.class);
            TableUtils.createTable(connectionSource, StopSchedule.class);
            // Passing the table config instead of a class makes ORMLite build Config from that
            // config rather than from annotations.
            TableUtils.createTable(connectionSource, CONFIG_TABLE);
        } catch (SQLException e) {
            // onCreate's signature cannot throw SQLException, so the error is rethrown unchecked,
            // and a failed table creation aborts the database open.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<Route, String> getRouteDao() throws SQLException {
        return getDao(Route.class);
    }

    public Dao<Stop, String> getStopDao() throws SQLException {
        return getDao(Stop.class);
    }

    public Dao<StopSchedule, String> getStopScheduleDao() throws SQLException {
        return getDao(StopSchedule.class);
    }

    public Dao<Config, Integer> getConfigDao() throws SQLException {
        // This DAO is built from the same table config that created the table, so both agree on
        // the columns.
        return DaoManager.createDao(getConnectionSource(), CONFIG_TABLE);
    }

    /**
     * Deletes every row of the given class's table and keeps the table itself.
     */
    public void clearTable(Class<?> table) throws SQLException {
        TableUtils.clearTable(getConnectionSource(), table);
    }
}
