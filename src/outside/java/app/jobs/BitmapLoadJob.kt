/*
 * Loads a result from loader on the io dispatcher, then continues on the main dispatcher, with a
 * separate step when loading yields null.
 */
package app.jobs

import ads.render.AdSuspendLambda
import android.net.Uri
import app.util5.DispatcherSet
import com.appodeal.ads.l3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import payload.UriPayload

class BitmapLoadJob(private val loader: l3_2, private val kind: Int) {
    // Kind 0 loads the result, null on failure; any other kind loads it on the io dispatcher
    // and then hands the outcome on the main dispatcher.
    suspend fun run(): Any? =
        when (kind) {
            // getOrNull turns a failed Result into null, so the outer kind treats failure and
            // absence the same way.
            0 -> loader.a().getOrNull()
            else -> {
                val dispatchers = loader.g as DispatcherSet
                // Runs kind 0 on the io dispatcher, and expects either null or a Pair of Uri and
                // UriPayload.
                val pair = withContext(dispatchers.ioDispatcher) { BitmapLoadJob(loader, 0).run() } as Pair<*, *>?
                if (pair != null) {
                    // Both parts are cast without checks, so a pair of any other types throws
                    // ClassCastException.
                    val first = pair.first as Uri
                    val second = pair.second as UriPayload
                    withContext(
                        dispatchers.mainDispatcher,
                        AdSuspendLambda(loader, first, second, null, 16) as suspend CoroutineScope.() -> Any?
                    )
                } else {
                    withContext(
                        dispatchers.mainDispatcher,
                        androidx.room.e_2(loader, null, 23) as suspend CoroutineScope.() -> Any?
                    )
                }
                // Gives Unit once the main-dispatcher step finishes, so callers never see that
                // step's result.
                Unit
            }
        }
}
