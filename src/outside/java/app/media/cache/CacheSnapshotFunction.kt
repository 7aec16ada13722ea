/*
 * Returns a different result depending on kind: 0 gives the store itself, 1 builds a new
 * CacheWorker from its dispatchers and options, 2 builds a text report of file holders, and any
 * other value creates a new coroutine scope.
 */
package app.media.cache

import mediafile.CacheWorker
import mediafile.RendererStore

import ads.sdk.CoroutineBuilders

import kotlin.coroutines.e_2

internal class CacheSnapshotFunction(
    private val manager: RendererStore,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> manager
            1 -> CacheWorker(manager.dispatchers, manager.options)
            2 ->
                buildString {
                    append("Holder stat:")
                    // The map is read under holdersLock so the report sees one consistent
                    // snapshot.
                    synchronized(manager.holdersLock) {
                        if (manager.holdersByFile.isEmpty()) {
                            append("\n No active holds")
                        } else {
                            manager.holdersByFile.forEach { (file, holders) ->
                                append("\nFile: $file")
                                append("\nHolders: [${holders.joinToString(", ")}]")
                            }
                        }
                    }
                }
            else -> CoroutineBuilders.createScope(e_2.d(CoroutineBuilders.newJob(), manager.dispatchers.context()))
        }
}
