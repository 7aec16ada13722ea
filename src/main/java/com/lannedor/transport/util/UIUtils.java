/*
 * Resolves a color resource against the activity's theme and sets it as its window's status bar
 * color.
 */
package com.lannedor.transport.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Window helpers of the older screens.
 */
public class UIUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
