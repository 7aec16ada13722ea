/*
 * Runs one of nine suspend bodies selected by s, with u and v as their inputs. They cover a
 * transaction around another suspend block, a bid token lookup that returns a cached token or
 * fetches one, a token store update, bitmap processing and view rendering for two capturer kinds,
 * a state read, and a drag-state call. Each case casts u and v to the types it needs, so s and the
 * values must match or a ClassCastException is thrown.
 */
package androidx.room

import android.graphics.Bitmap
import android.view.View
import capture.ScreenCapturer
import capture.ViewCapturer
import com.moloco.sdk.acm.db.MetricsDb_Impl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2
import drag.DragStateInputs
import imaging.BitmapProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.ReadFailure
import store.StateStore

// s selects which body runs; u and v are the values that body works on.
class y0_2(
    val u: Any?,
    val v: Any?,
    val s: Int
) : suspend () -> Any? {

    /**
     * Fixes s at 7 and leaves u null, because case 7 reads only v.
     */
    constructor(store: StateStore) : this(null, store, 7)

    override suspend fun invoke(): Any? {
        return when (s) {
            0 -> {
                val db = u as MetricsDb_Impl
                // setTransactionSuccessful is reached only when the block in v returns normally.
                // endTransaction in finally always runs, so a thrown exception ends the
                // transaction without marking it successful, and the exception still propagates.
                db.beginTransaction()
                try {
                    val result = (v as suspend () -> Any?).invoke()
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
            }
            1 -> {
                val recorder = v as com.moloco.sdk.acm.recorder.c_2
                val service = u as com.moloco.sdk.internal.services.bidtoken.y_2
                val tokenStore = service.c
                com.moloco.sdk.internal.services.bidtoken.y_2.d(
                    "[Thread: ${Thread.currentThread().name}] Acquired lock, fetching status of current token"
                )
                // The status decides the path. EXPIRING and NO_REFRESH_NEEDED return the cached
                // token, and any other status fetches a new one inline.
                val status = tokenStore.status() as com.moloco.sdk.internal.services.bidtoken.b_2
                com.moloco.sdk.internal.services.bidtoken.y_2.c(
                    service,
                    "[Thread: ${Thread.currentThread().name}] bidToken status: $status"
                )
                val expiring = com.moloco.sdk.internal.services.bidtoken.b_2.EXPIRING
                if (status == expiring || status == com.moloco.sdk.internal.services.bidtoken.b_2.NO_REFRESH_NEEDED) {
                    val cachedEvent = com.moloco.sdk.acm.d_2("sbt_cached")
                    cachedEvent.a("result", "true")
                    cachedEvent.a("initial_fetch", "false")
                    // Yields "true" for EXPIRING and "false" for NO_REFRESH_NEEDED, the only two
                    // statuses that reach here.
                    cachedEvent.a("expiring", if (status != expiring) "false" else "true")
                    recorder.a(cachedEvent)
                    // The cached token is read before any refresh is scheduled, so an expiring
                    // token is still returned to this caller while the refresh runs in the
                    // background.
                    val cached = tokenStore.value as com.moloco.sdk.internal.services.bidtoken.m_2
                    if (status == expiring) {
                        com.moloco.sdk.internal.services.bidtoken.y_2.c(
                            service,
                            "[Thread: ${Thread.currentThread().name}] bidToken is expiring, returning cached, and refreshing async"
                        )
                        com.moloco.sdk.internal.services.bidtoken.y_2.d(
                            "[Thread: ${Thread.currentThread().name}] Refreshing token async"
                        )
                        val asyncEvent = com.moloco.sdk.acm.d_2("sbt_async_fetch")
                        val job = service.f
                        // Records whether an earlier refresh job is still active at this moment; a
                        // null job counts as "false".
                        asyncEvent.a("async", (job?.isActive ?: false).toString())
                        recorder.a(asyncEvent)
                        val currentJob = service.f
                        // A new refresh is launched on service.b only when no job is stored or the
                        // stored one is no longer active. The new Job replaces service.f, so the
                        // next call sees it.
                        if (currentJob != null && currentJob.isActive) {
                            com.moloco.sdk.internal.services.bidtoken.y_2.d(
                                "[Thread: ${Thread.currentThread().name}] Async refresh already in progress. Returning"
                            )
                        } else {
                            com.moloco.sdk.internal.services.bidtoken.y_2.d(
                                "[Thread: ${Thread.currentThread().name}] Scheduling to fetch token from server"
                            )
                            service.f = service.b.launch(
                                block = com.appodeal.consent.ump.b_2(service, recorder, null, 9)
                                    as suspend CoroutineScope.() -> Unit
                            )
                        }
                    } else {
                        com.moloco.sdk.internal.services.bidtoken.y_2.c(
                            service,
                            "[Thread: ${Thread.currentThread().name}] bidToken doesn't need refresh, returning cached"
                        )
                    }
                    cached
                } else {
                    com.moloco.sdk.internal.services.bidtoken.y_2.d(
                        "[Thread: ${Thread.currentThread().name}] bidToken needs refresh, fetching new token"
                    )
                    // Returns whatever service.a returns as this body's result.
                    service.a(recorder, com.moloco.sdk.internal.services.bidtoken.f_2.b, false, false)
                }
            }
            // Replaces the stored token with the token held in v's field a.
            2 -> {
                (u as com.moloco.sdk.internal.services.bidtoken.y_2).c.update(
                    (v as com.moloco.sdk.internal.b0_2).a as com.moloco.sdk.internal.services.bidtoken.m_2
                )
                Unit
            }
            3 -> {
                // Cases 3 and 5 each hand the bitmap in v to their own capturer's processor and
                // return its result.
                BitmapProcessor.process(
                    (u as ViewCapturer).bitmapProcessor,
                    v as Bitmap
                )
            }
            4 -> {
                val capturer = u as ViewCapturer
                val renderer = capturer.renderer
                val view = capturer.viewResolver.resolve(v as View)
                val dispatcher = renderer.dispatchers.dispatcher()
                // Runs the rendering block on the renderer's dispatcher, suspends until it
                // finishes, and returns its result; case 6 does the same for a ScreenCapturer.
                withContext(dispatcher, p0_2(renderer, view, null, 17) as suspend CoroutineScope.() -> Any?)
            }
            5 -> {
                BitmapProcessor.process(
                    (u as ScreenCapturer).bitmapProcessor,
                    v as Bitmap
                )
            }
            6 -> {
                val capturer = u as ScreenCapturer
                val renderer = capturer.renderer
                val view = capturer.viewResolver.resolve(v as View)
                val dispatcher = renderer.dispatchers.dispatcher()
                withContext(dispatcher, p0_2(renderer, view, null, 17) as suspend CoroutineScope.() -> Any?)
            }
            7 -> {
                val store = v as StateStore
                val state = try {
                    // Any Throwable from the read becomes a ReadFailure carrying the error and the
                    // coordinator's current version, so this body returns a value instead of
                    // throwing.
                    StateStore.readState(store, true)
                } catch (e: Throwable) {
                    ReadFailure(e, store.coordinator().getVersion())
                }
                // Returns a Pair whose second value is always true, whether the read succeeded or
                // failed.
                state to true
            }
            else -> {
                // Reached for every s outside 0 to 7. It wraps u with 0 in DragStateInputs and
                // builds h_2 from the three-argument function in v.
                androidx.compose.material3.internal.a_2.a(
                    DragStateInputs(u, 0),
                    h_2(v as Function3<*, *, *>, u, null, 22)
                )
                Unit
            }
        }
    }
}
