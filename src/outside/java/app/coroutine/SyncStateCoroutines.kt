/*
 * Suspending entry points that run SyncStateHolder.sync or collect its sharedState flow.
 */
package app.coroutine

import flow.CollectBlock
import flow.collectWith
import sync.SyncStateHolder

suspend fun syncState() {
    SyncStateHolder.sync()
}

suspend fun collectSyncState() {
    SyncStateHolder.sharedState.collectWith(CollectBlock(2, null, 1))
}
