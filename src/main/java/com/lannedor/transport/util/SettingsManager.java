/*
 * Persists app state as typed entries in the private PREF_TRANSPORT preferences file, keyed by the
 * Constants names: sync and parse flags, version numbers, the launch count, view and navigation
 * choices, ad campaign settings and the consent answer. Methods open the file by name when they
 * need it and keep no state of their own, so every caller shares one store. Getters supply their
 * own default when an entry is absent, and these defaults differ from key to key. Boolean flags
 * come in setter and getter pairs, which other code is expected to call in order across app runs.
 */
package com.lannedor.transport.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannedor.transport.minsk.R;

public class SettingsManager {

    public static void setSyncDone(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        prefs.edit().putBoolean(Constants.KEY_IS_SYNC_DONE, val).apply();
    }

    public static boolean isSyncDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // Reads false until a sync result has been saved.
        return prefs.getBoolean(Constants.KEY_IS_SYNC_DONE, false);
    }

    /**
     * Only ever writes true; nothing here sets it back to false.
     */
    public static void setRateDialogShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_RATE_DIALOG_SHOWN, true).apply();
    }

    public static boolean isRateDialogShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.getBoolean(Constants.KEY_RATE_DIALOG_SHOWN, false);
    }


    /**
     * A read-modify-write: an absent count reads as 0, so the first call stores 1.
     */
    public static void incrementStartCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        int count = prefs.getInt(Constants.KEY_START_COUNT, 0);

        count++;

        prefs.edit().putInt(Constants.KEY_START_COUNT, count).apply();
    }

    public static int getStartCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.getInt(Constants.KEY_START_COUNT, 0);
    }

    /**
     * Parses the timetables_version string resource, and a non-numeric resource throws
     * NumberFormatException.
     */
    public static int getDefaultParseVersion(Context context) {
        return Integer.parseInt(context.getString(R.string.timetables_version));
    }

    public static void setParseInited(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_IS_PARSE_INITED, true).apply();
    }

    public static boolean isParseInited(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // Stays false until setParseInited runs, and nothing here writes false.
        return prefs.getBoolean(Constants.KEY_IS_PARSE_INITED, false);
    }

    public static void setHasNewVersion(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_HAS_NEW_VERSION, val).apply();
    }

    public static boolean hasNewVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.getBoolean(Constants.KEY_HAS_NEW_VERSION, false);
    }

    /**
     * A separate entry from hasNewVersion; the two flags are set and read independently.
     */
    public static void setHasNewRemoteVersion(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_HAS_NEW_REMOTE_VERSION, val).apply();
    }

    public static boolean hasNewRemoteVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.getBoolean(Constants.KEY_HAS_NEW_REMOTE_VERSION, false);
    }

    public static void setRemoteVersion(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putInt(Constants.KEY_REMOTE_VERSION, version).apply();
    }

    public static int getRemoteVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // Returns -1 when no remote version has been stored yet.
        return prefs.getInt(Constants.KEY_REMOTE_VERSION, -1);
    }

    public static void setNewVersionShown(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_NEW_VERSION_SHOWN, val).apply();
    }

    public static boolean isNewVersionShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.getBoolean(Constants.KEY_NEW_VERSION_SHOWN, false);
    }

    public static void setNavigationIndex(Context context, int navigationIndex) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putInt(Constants.KEY_NAVIGATION_INDEX, navigationIndex).apply();
    }

    public static int getNavigationIndex(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // Defaults to 1, not 0, when no index has been saved.
        return prefs.getInt(Constants.KEY_NAVIGATION_INDEX, 1);
    }

    public static void setCurrentVersion(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putInt(Constants.KEY_CURRENT_VERSION, version).apply();
    }

    public static int getCurrentVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // The default argument is evaluated on every call, so the resource is parsed even when a
        // version is stored, and a parse failure would surface here too.
        return prefs.getInt(Constants.KEY_CURRENT_VERSION, SettingsManager.getDefaultParseVersion(context));
    }

    /**
     * true selects the grid layout, matching what isTransportListViewGrid reads back.
     */
    public static void setTransportListView(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_TRANSPORT_VIEW_IS_GRID, val).apply();
    }

    public static boolean isTransportListViewGrid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.getBoolean(Constants.KEY_TRANSPORT_VIEW_IS_GRID, false);
    }

    public static void setAdsCampaignOn(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.KEY_ADS_CAMPAIGN_ON, val).apply();
    }

    public static boolean isAdsCampaignOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // An absent entry reads as true, so the campaign counts as on until it is turned off.
        return prefs.getBoolean(Constants.KEY_ADS_CAMPAIGN_ON, true);
    }

    public static void setAdsCampaignText(Context context, String text) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putString(Constants.KEY_ADS_CAMPAIGN_TEXT, text).apply();
    }

    public static String getAdsCampaignText(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // Returns null when no text has been saved.
        return prefs.getString(Constants.KEY_ADS_CAMPAIGN_TEXT, null);
    }


    /**
     * An app updated since install, where isFirstInstall is false, is treated as having seen
     * consent without looking at preferences. A fresh install counts only once an answer of either
     * value is stored. NavigationUtil offers an interstitial only when this returns true.
     */
    public static boolean wasConsentShowing(Context context) {
        if (!Utils.isFirstInstall(context)) {
            return true;
        }

        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        return prefs.contains(Constants.RESULT_GDPR);
    }

    public static boolean getResultGDPR(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        // Returns false when no answer has been stored, which looks the same as a stored false
        // unless wasConsentShowing is checked.
        return prefs.getBoolean(Constants.RESULT_GDPR, false);
    }

    public static void saveResultGDPR(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREF_TRANSPORT, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(Constants.RESULT_GDPR, val).apply();
    }
}
