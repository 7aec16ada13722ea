/*
 * Sends runnables to the main looper through one shared HandlerExecutor that wraps a main-looper
 * Handler.
 */
package app.util5

import android.os.Handler
import android.os.Looper
import handlers.HandlerExecutor

internal val mainExecutor: HandlerExecutor = HandlerExecutor(Handler(Looper.getMainLooper()))

internal fun postToMain(runnable: Runnable) {
    mainExecutor.post(runnable)
}
