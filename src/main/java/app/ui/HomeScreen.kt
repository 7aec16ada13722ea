package app.ui

import android.content.Context

/** The timetable version the database holds (0 before the first load). */
fun getLocalVersion(context: Context): Int =
    context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).getInt("synced_version", 0)

/** Whether stop_times has been rebuilt from the current time packs. */
fun setSyncFlag(context: Context, populated: Boolean) {
    // apply() writes to disk in the background, but later reads in this process see the value at
    // once.
    context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).edit()
        .putBoolean("stop_times_populated", populated).apply()
}

/**
 * Whether the launcher may start the ad SDK: only once the terms are accepted (onTermsAccepted
 * starts it itself then) and while ads are not switched off by the "no_ads" purchase.
 */
fun shouldInitAds(context: Context): Boolean {
    val prefs = context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
    // Both keys default to false, so ads stay off until the terms are accepted.
    return prefs.getBoolean("terms_accepted", false) && !prefs.getBoolean("no_ads", false)
}
