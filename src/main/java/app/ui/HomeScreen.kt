package app.ui

import android.content.Context

/** The timetable version the database holds (0 before the first load). */
fun getLocalVersion(context: Context): Int =
    context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).getInt("synced_version", 0)

/** Whether stop_times has been rebuilt from the current time packs. */
fun setSyncFlag(context: Context, populated: Boolean) {
    context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).edit()
        .putBoolean("stop_times_populated", populated).apply()
}
