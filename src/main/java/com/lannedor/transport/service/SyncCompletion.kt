package com.lannedor.transport.service

import sync.SyncStateHolder
import timber.log.Timber

/** What runs after a sync has put new data in place. */
object SyncCompletion {
    /** The screens go on with the new timetable: the sync shows as finished. */
    fun markFinished(syncCompletedFromNotification: Boolean = false) {
        Timber.d("@sync done, from notification: $syncCompletedFromNotification")
        // Only isSyncing changes. Progress and the other fields keep their last values.
        SyncStateHolder.state.value = SyncStateHolder.state.value.copy(isSyncing = false)
    }
}
