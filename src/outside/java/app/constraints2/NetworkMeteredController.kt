/*
 * Matches work that requires a METERED network and, given a ConstraintState from the tracker,
 * decides when that constraint is unmet. Before API 26 only connectivity is checked.
 */
package app.constraints2

import android.os.Build
import androidx.work.Logger
import androidx.work.NetworkType
import app.constraints.ConstraintState
import app.worktag.dao.WorkSpec
import trackers.ConstraintTracker

class NetworkMeteredController(tracker: ConstraintTracker<*>) :
    ConstraintController(tracker) {
    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType === NetworkType.METERED
    }

    /**
     * Returns true (unmet) when the network is disconnected or isNotMetered is false. For example,
     * connected with isNotMetered true gives false, which means satisfied.
     */
    override fun matchesValue(value: Any): Boolean {
        val state = value as ConstraintState
        // Older platforms log on every evaluation and fall back to the connected check alone.
        if (Build.VERSION.SDK_INT < 26) {
            Logger.get().debug(
                TAG,
                "Metered network constraint is not supported before API 26, only checking for" +
                    " connected state.",
            )
            return !state.isConnected
        }
        return if (
            !state.isConnected ||
            !state.isNotMetered
        ) {
            true
        } else {
            false
        }
    }

    companion object {
        @JvmField
        val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
