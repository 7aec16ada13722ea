/*
 * Handles five constraint kinds in one controller, chosen by variant: 0 battery not low, 1 storage
 * not low, 2 connected network, 3 unmetered network, and any other number charging.
 */
package app.constraints2

import android.os.Build
import androidx.work.NetworkType
import app.constraints.ConstraintState
import app.worktag.dao.WorkSpec
import trackers.ConstraintTracker

class ConstraintSwitch(tracker: ConstraintTracker<*>, @JvmField val variant: Int) :
    ConstraintController(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return when (variant) {
            0 -> workSpec.constraints.isBatteryNotLow
            1 -> workSpec.constraints.isStorageNotLow
            // Identity comparison works here because enum constants are singletons.
            2 -> workSpec.constraints.requiredNetworkType === NetworkType.CONNECTED
            // TEMPORARILY_UNMETERED also matches, but only on API 30 and above.
            3 -> workSpec.constraints.requiredNetworkType === NetworkType.UNMETERED ||
                (
                    Build.VERSION.SDK_INT >= 30 &&
                        workSpec.constraints.requiredNetworkType === NetworkType.TEMPORARILY_UNMETERED
                    )

            else -> workSpec.constraints.isCharging
        }
    }

    override fun matchesValue(value: Any): Boolean {
        when (variant) {
            2 -> {
                val state = value as ConstraintState
                // From API 26 a connected network must also be validated. For example, connected
                // but not validated gives true, which means unmet.
                return if (
                    Build.VERSION.SDK_INT >= 26
                ) !state.isConnected || !state.isValidated
                else !state.isConnected
            }

            3 -> {
                val state = value as ConstraintState
                return !state.isConnected || state.isNotMetered
            }

            else -> return !(value as Boolean)
        }
    }
}
