package com.moloco.sdk.internal.error.crash

import kotlin.system.exitProcess

internal class CrashHandlerState(
    val crashHandler: CrashHandler
) {
    /**
     * Null means no prior handler exists, which makes the created handler exit the process itself.
     */
    var nextHandler: Thread.UncaughtExceptionHandler? = null

    /** Creates a handler that lets [crashHandler] inspect the crash and then passes it on. */
    fun createUncaughtExceptionHandler(): Thread.UncaughtExceptionHandler =
        Thread.UncaughtExceptionHandler { thread, e ->
            crashHandler.handleCrash(e)

            // Read once so the null check and the call see the same handler even if it is
            // reassigned concurrently.
            val next = nextHandler
            if (next != null) {
                // pass to next exception handler
                next.uncaughtException(thread, e)
            } else {
                // without an original handler, terminate the process as an unhandled crash would
                exitProcess(2)
            }
        }
}
