/*
 * Stateless helpers: a weekend test on a millisecond timestamp, reading a stream into text, and
 * toggling a loading view. Others query the system for a running service, the foreground state,
 * and whether the app has been updated since install; SettingsManager relies on that last check to
 * decide consent.
 */
package com.lannedor.transport.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.view.View;

import com.lannedor.transport.minsk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class Utils {
    public static boolean isWeekend(long time) {
        // Uses the device's default time zone, so a timestamp near midnight can fall on a
        // different weekday than in UTC.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int day = cal.get(Calendar.DAY_OF_WEEK);

        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /**
     * Uses the same line re-joining as Parser: every line gets a trailing newline, decoding uses
     * the default charset, and the stream is closed after reading.
     */
    public static String read(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line + "\n");
        }
        is.close();
        return sb.toString();
    }

    public static void showProgress(final Activity activity, boolean val) {
        // Does nothing when the activity has no view with the id loading.
        View progressView = activity.findViewById(R.id.loading);

        if (progressView != null) {
            progressView.setVisibility(val ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name. On newer Android releases this call returns only
        // the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly as the package matches, so app processes with a ':'
            // suffix in their name are ignored.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFirstInstall(Context context) {
        try {
            // Equal install and update times mean the app has never been updated since it was
            // first installed.
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime ==
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure to read the package info is treated as a first install.
            Timber.e(e, "Error");
            return true;
        }
    }
}
