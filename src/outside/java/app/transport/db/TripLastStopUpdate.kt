package app.transport.db

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import lazylist.PairIntHolder
import prefetch.LazyPrefetchScope
import snapshots.SnapshotHelper

/**
 * Dual-purpose action: mode 0 writes trips.lastStopId, other modes schedule list prefetching.
 */
public class TripLastStopUpdate(
    public val id: Int,
    public val mode: Int,
    public val value: Any?,
) : Function1<Any?, Unit> {
    /**
     * value and target are cast without checks, so wrong types throw ClassCastException. The
     * function returns Unit in every case.
     */
    public override operator fun invoke(target: Any?): Unit {
        when (mode) {
            // Otherwise schedules prefetching of the items following index id
            else -> {
                // In other modes value must be a PairIntHolder and target a LazyPrefetchScope.
                val holder = value as PairIntHolder
                val scope = target as LazyPrefetchScope
                // state is read before the snapshot switch but is checked for null only after it.
                val state = holder.state
                // Switch to a non-observing snapshot and restore the previous one
                val snapshot = SnapshotHelper.currentSnapshot()
                val observer = snapshot?.readObserver()
                // snapshot may be null here, and it is passed on to makeNonObservable and restore
                // as it is.
                SnapshotHelper.restore(snapshot, SnapshotHelper.makeNonObservable(snapshot), observer)
                // Fails with NullPointerException when the holder has no state.
                state!!
                // -1 means no count was given; two items are prefetched then
                val count = if (scope.prefetchCount() == -1) 2 else scope.prefetchCount()
                // A prefetch count of 0 schedules nothing. prefetchCount is called a second time
                // when it is not -1, so it has to give the same value on both calls.
                for (index in 0 until count) {
                    // Prefetches indexes id through id + count - 1, for example 5 and 6 when id is
                    // 5 and count is 2.
                    scope.schedulePrefetch(id + index)
                }
            }
        }
    }
}
