/*
 * Runs one unit of ad work, set up by one of two constructors: either an ad element or an HTTP ad
 * request. For an element, execute processes it and reports any throwable. For a request, it opens
 * a connection and turns the status code into a result or an AdError2. Errors go to the request's
 * render context through a coroutine launch, and the connection is disconnected on every path.
 */
package ads.render

import ads.sdk.CoroutineBuilders
import app.util6.SdkUtils
import concurrency.CoroutineProvider
import element.AdElement
import errors.AdError2
import kotlinx.coroutines.CoroutineScope
import network.HttpAdRequest
import reporting.ErrorReporter
import task.BaseTask

class AdElementTask : BaseTask {
    // 0: processes the ad element; any other value: performs the HTTP ad request
    @JvmField val mode: Int
    /**
     * Holds the AdElement when mode is 0 and the HttpAdRequest otherwise; execute casts it
     * according to mode, so the two fields must stay paired as each constructor sets them.
     */
    @JvmField val payload: Any

    constructor(adElement: AdElement) : super(1) {
        this.mode = 0
        this.payload = adElement
    }

    constructor(request: HttpAdRequest) : super(1) {
        this.mode = 1
        this.payload = request
    }

    public override fun execute() {
        when (mode) {
            0 -> {
                // Any throwable from processing is reported and swallowed, so execute does not
                // propagate it in this mode.
                try {
                    (payload as AdElement).process()
                } catch (t: Throwable) {
                    ErrorReporter.report(t)
                }
            }
            else -> run {
                val payloadRequest = payload as HttpAdRequest
                // Errors are delivered only when this context is non-null; with a null context a
                // failure ends with no callback at all.
                val context = payloadRequest.renderContext
                // Declared outside the try so the finally block can reach it; it stays null if
                // openConnection throws, because it is assigned only after that call returns.
                var conn: java.net.HttpURLConnection? = null
                try {
                    val conn2 = payloadRequest.openConnection(HttpAdRequest.buildUrl(payloadRequest.endpoint, payloadRequest.params))
                    conn = conn2
                    val responseCode = conn2.getResponseCode()
                    // Only 200 leads to parsing; 204 yields a null result, and every other code
                    // becomes an error.
                    if (responseCode != 200) {
                        when (responseCode) {
                            204 -> {
                                payloadRequest.onResult(null)
                            }
                            else -> {
                                // For example, a 500 response with message Internal Server Error
                                // gives the text Server response code - 500 Internal Server Error.
                                val it2 = AdError2("Server response code - " + responseCode + ' ' + conn.getResponseMessage())
                                if (context != null) {
                                    // The error is handed off by launching on the context's scope
                                    // and dispatcher instead of being delivered on this thread.
                                    CoroutineBuilders.launch(
                                        context.scope as CoroutineScope, 
                                        (context.dispatcherProvider as CoroutineProvider).dispatcher(), 
                                        null, 
                                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2(context, it2, null, 12), 
                                        2
                                    )
                                }
                            }
                        }
                    } else {
                        val responseParser = payloadRequest.responseParser
                        // With no parser, a 200 response is treated like 204 and reports a null
                        // result.
                        if (responseParser == null) {
                            payloadRequest.onResult(null)
                        } else {
                            // This inner catch covers both parsing and onResult, so a throwing
                            // result handler is also turned into an AdError2.
                            try {
                                payloadRequest.onResult(responseParser.parse(conn))
                            } catch (t: Throwable) {
                                val it = AdError2(t.message ?: "Unknown error")
                                if (context != null) {
                                    CoroutineBuilders.launch(
                                        context.scope as CoroutineScope, 
                                        (context.dispatcherProvider as CoroutineProvider).dispatcher(), 
                                        null, 
                                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2(context, it, null, 12), 
                                        2
                                    )
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // Reached when opening the connection or reading the status code fails, or
                    // when the null-result onResult calls throw; a throwable with no message
                    // becomes Unknown error.
                    val it = AdError2(t.message ?: "Unknown error")
                    if (context != null) {
                        CoroutineBuilders.launch(
                            context.scope as CoroutineScope, 
                            (context.dispatcherProvider as CoroutineProvider).dispatcher(), 
                            null, 
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2(context, it, null, 12), 
                            2
                        )
                    }
                } finally {
                    // Runs on every path, including after errors, so the connection opened above
                    // is disconnected whatever the outcome.
                    SdkUtils.disconnectQuietly(conn)
                }
            }
        }
    }

}
