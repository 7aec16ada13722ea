package util

import android.content.Context
import app.ui.getLocalVersion

/** Sync settings read from PREF_TRANSPORT. */
object SyncPrefs {

    /** The sync kill switch: push messages and scheduled syncs do nothing while it is set. */
    @JvmStatic
    fun isSyncDisabled(context: Context): Boolean =
        context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).getBoolean("sync_disabled", false)

    /** The database holds the newest version the server announced, so a finished sync can be shown as done. */
    @JvmStatic
    fun shouldRefresh(context: Context): Boolean =
        getLocalVersion(context) >= context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).getInt("remote_version", 0)
}
