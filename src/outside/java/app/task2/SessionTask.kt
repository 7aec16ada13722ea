/*
 * Performs one lifecycle action on the owner's current session, chosen by t2, and is run through
 * MessageUtils.runSafely. Code 0 restarts playback, 1 posts a release task, 2 resumes, 3 stops and
 * 4 pauses. Any other code releases the session and detaches it from the owner. Every branch of
 * onError reports the throwable, and each action is skipped when the owner has no session.
 */
package app.task2

import ads.AdError2
import app.util4.MessageUtils
import reporting.ErrorReporter
import tasks.ErrorRunnable
import threading.MainPoster

// t2 selects which session action this task performs.
class SessionTask(
    private val owner: SessionOwner,
    private val t2: Int,
) : ErrorRunnable {
    override fun onError(err: Throwable) {
        val err2 = err
        when (t2) {
            0 -> {
                ErrorReporter.report(err2)
            }

            1 -> {
                ErrorReporter.report(err2)
            }

            2 -> {
                ErrorReporter.report(err2)
            }

            3 -> {
                ErrorReporter.report(err2)
            }

            4 -> {
                ErrorReporter.report(err2)
            }

            else -> {
                ErrorReporter.report(err2)
            }
        }
    }

    override fun onRun() {
        val session = owner.session
        when (t2) {
            0 -> {
                if (session != null) {
                    try {
                        // The reload flag is set before start so session code can tell a reload
                        // from a fresh start.
                        session.isReloading = true
                        // A saved position is restored only when the hasSavedPosition flag is set;
                        // otherwise start gets null.
                        val positionToRestore = if (session.hasSavedPosition.get()) session.savedPosition else null
                        session.isPlaying.set(true)
                        // isPlaying is marked true before start, and preserveProgress is false, so
                        // only positionToRestore carries the playback point.
                        session.start(preserveProgress = false, positionToRestore = positionToRestore)
                    } catch (th: Exception) {
                        // A failure while restarting goes to the session as an AdError2 instead of
                        // propagating; a null message becomes "Unknown error".
                        session.notifyError(
                            AdError2(
                                th.message ?: "Unknown error",
                            ),
                        )
                    }
                }
            }

            1 -> {
                val localSession = owner
                // Code 1 does not release here: it posts a new task with code 5 through
                // MainPoster, which hits the else branch and releases later on that poster's
                // thread.
                MainPoster.post(SessionTask(localSession, 5))
            }

            2 -> {
                session?.resume()
            }

            3 -> {
                session?.stop()
            }

            4 -> {
                if (session != null) {
                    try {
                        session.isPlaying.set(false)
                        session.pausePlayback()
                        // The paused position is read after pausePlayback, so it records where
                        // playback actually stopped; any exception in this sequence is ignored.
                        session.pausedPosition = session.currentPosition()
                    } catch (th: Exception) {
                    }
                }
            }

            else -> {
                session?.release()
                // Clearing the owner's reference makes later tasks for this owner see null and do
                // nothing.
                owner.session = null
            }
        }
    }

    override fun run() {
        MessageUtils.runSafely(this)
    }
}
