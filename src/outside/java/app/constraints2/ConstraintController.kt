/*
 * Keeps the work specs that one tracked constraint applies to and tells a ConstraintsListener
 * whether that constraint holds for them. Subclasses decide which specs match and which tracker
 * values leave the constraint unmet. replace() rebuilds the matched specs and their ids. It
 * registers this controller with the shared tracker while specs match and unregisters it when none
 * do. Every report goes through reportState(), which reads the current listener field.
 */
package app.constraints2

import androidx.work.Logger
import app.constraints.ConstraintsCallback
import app.constraints.ConstraintsTracker
import app.render.ConstraintsListener
import app.worktag.dao.WorkSpec
import trackers.ConstraintTracker
import trackers.TrackerTag

abstract class ConstraintController(@JvmField val tracker: ConstraintTracker<*>) {

    @JvmField
    val matchingWorkSpecs = ArrayList<WorkSpec>()
    @JvmField
    val matchingIds = ArrayList<String>()
    @JvmField
    var listener: ConstraintsListener? = null
    @JvmField
    var currentValue: Any? = null

    /**
     * Both lists are rebuilt from scratch, so calling this with an empty iterable drops every spec
     * and detaches this controller from the tracker.
     */
    fun replace(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        matchingIds.clear()
        for (workSpec in workSpecs) {
            if (matchesWorkSpec(workSpec)) {
                matchingWorkSpecs.add(workSpec)
            }
        }
        // matchingIds follows the same order as matchingWorkSpecs, so index i in one list matches
        // index i in the other.
        for (workSpec in matchingWorkSpecs) {
            matchingIds.add(workSpec.id)
        }
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            // The tracker lock makes registration and the first-listener start one atomic step, so
            // two controllers cannot both see size 1 and start tracking twice.
            synchronized(tracker.lock) {
                // add() returns false when this controller is already registered, and then the
                // cached currentValue is left unchanged.
                if (tracker.listeners.add(this)) {
                    if (tracker.listeners.size == 1) {
                        tracker.state = tracker.initialState
                        Logger.get().debug(
                            TrackerTag.getTag(),
                            "${tracker.javaClass.simpleName}: initial state = ${tracker.state}",
                        )
                        tracker.startTracking()
                    }
                    val state = tracker.state
                    currentValue = state
                    reportState(listener, state)
                }
            }
        }
        // The cached value is reported on every call, including when the controller was already
        // registered and nothing new was read from the tracker.
        reportState(listener, currentValue)
    }

    abstract fun matchesWorkSpec(workSpec: WorkSpec): Boolean

    // Returns true while the constraint is not satisfied by the given value.
    abstract fun matchesValue(value: Any): Boolean
    /**
     * A null value counts as unmet, so specs are blocked until the tracker has produced a state.
     */
    fun reportState(listener: ConstraintsListener?, constraintStates: Any?) {
        if (matchingWorkSpecs.isEmpty() || listener == null) return
        if (constraintStates == null || matchesValue(constraintStates)) {
            listener.onConstraintsUnmet(matchingWorkSpecs)
        } else synchronized(listener.lock) {
            val actuallyMet = mutableListOf<WorkSpec>()
            for (workSpec in matchingWorkSpecs) {
                if (listener.isConstrained(workSpec.id)) {
                    actuallyMet.add(workSpec)
                }
            }
            for (workSpec in actuallyMet) {
                Logger.get().debug(
                    ConstraintsTracker.TAG,
                    "Constraints met for $workSpec",
                )
            }
            val cb = listener.callback as ConstraintsCallback?
            if (cb != null) {
                cb.onConstraintsMet(actuallyMet)
            }
        }
    }
}
