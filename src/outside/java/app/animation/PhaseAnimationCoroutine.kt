/*
 * Both modes first resolve the target view from the request on the controller's dispatcher and do
 * nothing if no view comes back. Mode 0 builds a callback from a logger, a bridge over the request
 * data and a router, then starts the Appear phase. The other mode removes the animator stored
 * under the view's id and cancels it.
 */
package app.animation

import ad.bridge.AdBridge
import android.view.View
import app.adapters.CallbackRouter
import controller.LegacyMediaDownloader
import core.PhaseRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import model.PhaseType
import tracking.PhaseLogger

// Mode 0 starts the appear animation on the requested view, any other mode cancels the animation running on it.
class PhaseAnimationCoroutine(
    private val controller: LegacyMediaDownloader,
    private val request: PhaseRequest,
    private val mode: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        if (mode == 0) {
            val dispatcher = controller.coroutineProvider.dispatcher()
            val view = withContext(
                dispatcher,
                androidx.room.e_2(request, null, 3) as suspend CoroutineScope.() -> View?,
            )
            view?.let {
                val params = request.params
                val logger = PhaseLogger("AdPhaseAnimator")
                val extras = params.data
                val router = CallbackRouter(params)
                // The callback joins the tagged logger, a bridge over the params data, and a
                // router built from the same params.
                val callback = PhaseAnimationCallback(logger, AdBridge(extras), router)
                controller.startAnimation(it, callback, PhaseType.Appear, true)
            }
        } else {
            val dispatcher = controller.coroutineProvider.dispatcher()
            val view = withContext(
                dispatcher,
                androidx.room.e_2(request, null, 3) as suspend CoroutineScope.() -> View?,
            )
            view?.let {
                // Removing before cancelling drops the map entry, and a view with no registered
                // animator is left alone.
                controller.animators.remove(it.id)?.cancel()
            }
        }
    }
}
