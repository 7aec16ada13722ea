/*
 * Runs one of two value-taking actions on the owner's current session. The action is chosen by t2:
 * 0 seeks to value, and any other code sets the volume. run hands the task to
 * MessageUtils.runSafely, and onError reports the throwable whatever t2 is.
 */
package app.task2

import app.util4.MessageUtils
import reporting.ErrorReporter
import tasks.ErrorRunnable

public class SessionCallbackTask(
    private val owner: SessionOwner,
    private val value: Int?,
    private val t2: Int,
) : ErrorRunnable {
    override fun onError(err: Throwable) {
        val err2 = err
        when (t2) {
            0 -> {
                ErrorReporter.report(err2)
            }

            else -> {
                ErrorReporter.report(err2)
            }
        }
    }

    override fun onRun() {
        // The session is read when the task runs, not when it is built, so a session that was
        // replaced or cleared in between is respected.
        val session = owner.session
        when (t2) {
            0 -> {
                // A null session makes the task a no-op; value may itself be null and is passed
                // through unchanged.
                session?.seekTo(value)
            }

            else -> {
                session?.setVolume(value)
            }
        }
    }

    override fun run() {
        MessageUtils.runSafely(this)
    }
}
