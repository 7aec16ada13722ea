/*
 * Reads the version held by the Config row whose id is 0, through the ORMLite DatabaseHelper, and
 * returns 0 when no such row exists. This is a database value, separate from the preference that
 * SettingsManager.getCurrentVersion reads.
 */
package com.lannedor.transport.util;

import android.content.Context;

import com.lannedor.transport.data.Config;
import com.lannedor.transport.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class ParseUtil {
    public static final String TAG = "com.lannedor.transport.util.ParseUtil";

    public static int getCurrentVersion(Context context) {
        int version = 0;
        try {
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            List<Config> configList = databaseHelper.getConfigDao().queryBuilder().where().eq("id", 0).query();

            if (configList != null && configList.size() > 0) {
                version = configList.get(0).getVersion();
            }
        } catch (SQLException e) {
            // A failed query is logged and swallowed, so callers get the same 0 as for an empty
            // table.
            Timber.e(e, e.getMessage());
        }

        Timber.d("@@ current version = " + version);
        return version;
    }
}
