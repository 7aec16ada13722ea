package sync

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Progress of the running timetable sync, 0..100. */
data class SyncProgress(val isSyncing: Boolean, val progress: Int)

/** Read side of the sync progress, as the home screen's view model sees it. */
interface SyncState {
    val flow: StateFlow<SyncProgress>
}

/** The one sync progress holder, written by the local load and the remote sync. */
object SyncStateHolder : SyncState {
    /**
     * Public so the loaders can write it; readers get flow, which cannot be written.
     */
    val state = MutableStateFlow(SyncProgress(false, 0))
    override val flow: StateFlow<SyncProgress> = state.asStateFlow()

    /** A sync starts. */
    fun reset() {
        // Starts at 0 with isSyncing true, whatever the previous sync left.
        state.value = SyncProgress(true, 0)
    }

    /** A sync that reached 100 while no screen looked is shown as finished. */
    fun refresh() {
        val current = state.value
        // Only a sync at 100 or above is closed. One below 100 keeps running, and an idle state is
        // left as it is.
        if (current.isSyncing && current.progress >= 100) state.value = current.copy(isSyncing = false)
    }
}
