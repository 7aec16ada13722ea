/*
 * Builds a HandlerExecutor on a newly started HandlerThread, so every call starts one more thread.
 */
package app.imaging

import android.os.Handler
import android.os.HandlerThread
import handlers.HandlerExecutor

object BackgroundHandlerFactory : () -> HandlerExecutor {
    override fun invoke() = HandlerExecutor(
        Handler(
            HandlerThread("BackgroundHandlerTaskManager")
                .apply { start() }
                .looper
        )
    )
}
