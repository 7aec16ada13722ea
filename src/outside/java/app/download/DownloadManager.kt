/*
 * Turns callback-based HTTP requests into suspending calls that resume with a Result. download
 * sends a GET whose response goes to a handler built from the target file and the temp directory;
 * fetchHeaders sends a HEAD request. Each call wraps the continuation in a RequestCallback, builds
 * the request around that callback, then stores the request back on the callback before executing
 * it. A null timeout is passed on as null; otherwise it is passed in whole milliseconds.
 */
package app.download

import android.content.Context
import handlers.FileDownloadHandler
import java.io.File
import java.util.HashMap
import kotlin.time.Duration
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import network.HttpMethod
import network.HttpRequest
import network.RequestMode

class DownloadManager(
    context: Context,
    @JvmField val tempDownloadDir: File,
    @JvmField val logger: Logger
) {

    @JvmField
    val appContext: Context = context.applicationContext

    suspend fun download(
        url: String,
        file: File,
        timeout: Duration?
    ): Result<Any?> = suspendCancellableCoroutine {
        // The callback resumes the continuation once the request has finished.
        val callback = RequestCallback(
            it,
            DownloadOutcomeCallback(this@DownloadManager, url, 0),
            DownloadOutcomeCallback(this@DownloadManager, url, 1)
        )
        // The handler receives both the final file and tempDownloadDir.
        val handler = FileDownloadHandler.create(appContext, file, tempDownloadDir)
        val httpRequest = HttpRequest(
            url,
            HttpMethod.Get,
            HashMap(),
            HashMap(),
            RequestMode.Manual,
            timeout?.inWholeMilliseconds,
            null,
            handler,
            callback,
            null
        )
        // The callback and request refer to each other, so the request can only be attached after
        // construction; it must be set before execute runs.
        callback.request = httpRequest
        logger.log("DownloadManager", DownloadLogMessage(url, 0))
        httpRequest.execute(HttpRequest.Companion)
    }

    suspend fun fetchHeaders(
        url: String, timeout: Duration?
    ): Result<Any?> = suspendCancellableCoroutine {
        // The HEAD callbacks are shared objects rather than built per url.
        val callback = RequestCallback(it, HeadRequestCallbacks.onSuccess, HeadRequestCallbacks.onFailure)
        val httpRequest = HttpRequest(
            url,
            HttpMethod.Head,
            HashMap(),
            HashMap(),
            RequestMode.Manual,
            timeout?.inWholeMilliseconds,
            null,
            com.appodeal.ads.utils.reflection.a_2(0),
            callback,
            null
        )
        callback.request = httpRequest
        httpRequest.execute(HttpRequest.Companion)
    }
}
