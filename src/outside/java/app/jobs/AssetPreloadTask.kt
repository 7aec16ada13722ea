/*
 * A Runnable that preloads one asset URL through the media repository. Its strategy is fixed by
 * which constructor is used. run() launches a coroutine on a SupervisorJob scope bound to the main
 * dispatcher. It then blocks the calling thread on a latch until that coroutine finishes.
 * preload() checks the URL first and then fetches either directly or with fallback, depending on
 * the strategy.
 */
package app.jobs

import android.net.Uri
import app.handler.MultiTypeHandler
import app.media.cache.MediaRepository
import app.task.UrlValidator
import app.util5.DispatcherSet
import assets.AssetRequest
import assets.RequestType
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.AdNetworkFactory

/**
 * Task for preloading assets.
 */
class AssetPreloadTask private constructor(
    @JvmField val assetsHolder: Any,
    @JvmField val repository: MediaRepository,
    @JvmField val listener: Any,
    @JvmField val url: String,
    @JvmField val dispatchers: DispatcherSet,
    @JvmField val strategy : Int
) : Runnable {

    /**
     * Taking a MultiTypeHandler selects strategy 0, which uses a direct fetch and handles the
     * result in run().
     */
    constructor(
        assetsHolder: Any,
        repository: MediaRepository,
        listener: MultiTypeHandler,
        url: String
    ) : this(
        assetsHolder = assetsHolder,
        repository = repository,
        listener = listener,
        url = url,
        dispatchers = DispatcherSet.instance,
        strategy = 0
    )

    /**
     * Taking a TargetTv selects strategy 1, which uses fetchAssetWithFallback and the shared
     * DispatcherSet.
     */
    constructor(
        assetsHolder: Any,
        repository: MediaRepository,
        listener: TargetTv,
        url: String
    ) : this(
        assetsHolder = assetsHolder,
        repository = repository,
        listener = listener,
        url = url,
        dispatchers = DispatcherSet.instance,
        strategy = 1
    )

    /**
     * Same as the strategy 1 constructor, but the dispatchers are passed in, for example so tests
     * can control which threads are used.
     */
    constructor(
        assetsHolder: Any,
        repository: MediaRepository,
        listener: TargetTv,
        url: String,
        dispatchers: DispatcherSet
    ) : this(
        assetsHolder = assetsHolder,
        repository = repository,
        listener = listener,
        url = url,
        dispatchers = dispatchers,
        strategy = 1
    )


    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope, so the same task
     * can launch again.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + dispatchers.mainDispatcher)

    /**
     * The latch turns the asynchronous job into a blocking run(), so the executing thread stays
     * busy until the preload finishes.
     */
    override fun run() {
        when (strategy) {
            0 -> {
                val latch = CountDownLatch(1)
                val job = scope.launch {
                    val result = withContext(dispatchers.ioDispatcher) {
                        // getOrNull() turns a failed Result into null, which sends control to the
                        // failure branch below.
                        preload().getOrNull()
                    }

                    if (result != null) {
                        withContext(dispatchers.mainDispatcher) {
                            onPreloaded(result)
                        }
                    } else {
                        withContext(dispatchers.mainDispatcher) {
                            onPreloadFailed()
                        }
                    }
                }
                // The completion handler fires on success, failure or cancellation, so the latch
                // is always released once the job ends.
                job.invokeOnCompletion {
                    latch.countDown()
                }
                try {
                    // If this thread is interrupted, the exception is swallowed and run() returns
                    // without waiting for the job to finish.
                    latch.await()
                } catch (_: Throwable) {
                }
                return
            }

            else -> {
                val latch = CountDownLatch(1)
                val job: Job = scope.launch {
                    runPreload()
                }
                job.invokeOnCompletion {
                    latch.countDown()
                }
                try {
                    latch.await()
                } catch (_: Throwable) {
                }
            }
        }

    }

    private fun onPreloadFailed() {
    }

    private fun onPreloaded(result: Uri) {
    }

    private fun runPreload() {
    }

    /**
     * Preloads assets.
     */
    suspend fun preload(): Result<Uri> {
        // A URL that is not HTTP fails immediately without building a request.
        if (!UrlValidator.isHttpUrl(url)) {
            return Result.failure(Exception("Invalid http url: $url"))
        }
        val request = AssetRequest(url, RequestType.PRELOAD)

        return when (strategy){
            // The repository must also be an AdNetworkFactory, or this cast throws
            // ClassCastException.
            0 -> (repository as AdNetworkFactory).fetchAsset(request, assetsHolder)
            else -> (repository as AdNetworkFactory).fetchAssetWithFallback(request, assetsHolder)
        }
    }
}
