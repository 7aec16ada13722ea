package transport

import android.content.Context

/** Where the settings (PREF_TRANSPORT) are read and written. */
interface SettingsRepository {
    val context: Context
}

/**
 * This only holds the context; callers read and write the settings through it.
 */
class SettingsStore(override val context: Context) : SettingsRepository
