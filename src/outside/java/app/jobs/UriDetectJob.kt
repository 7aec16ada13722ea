package app.jobs

import android.net.Uri
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The kind selects the behaviour, so one class serves both the plain load and the dispatched run
 * built on it.
 */
class UriDetectJob(private val source: UriSource, private val kind: Int) {
    // Kind 0 loads the uri, null on failure; any other kind loads it on the io dispatcher
    // and then hands the outcome on the main dispatcher.
    suspend fun run(): Any? =
        when (kind) {
            0 -> source.loadUri().getOrNull()
            else -> {
                val dispatchers = source.dispatchers
                // The load runs off the main thread; a null uri sends the flow to the failure
                // branch.
                val uri = withContext(dispatchers.ioDispatcher) { UriDetectJob(source, 0).run() } as Uri?
                if (uri != null) {
                    withContext(
                        dispatchers.mainDispatcher,
                        v_2(source, uri, null, 9) as suspend CoroutineScope.() -> Any?
                    )
                } else {
                    withContext(
                        dispatchers.mainDispatcher,
                        androidx.room.e_2(source, null, 24) as suspend CoroutineScope.() -> Any?
                    )
                }
                // The dispatched kind always returns Unit, not the uri.
                Unit
            }
        }
}
