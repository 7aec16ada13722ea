package app.constraints

import androidx.work.Logger

/**
 * Holds the log tag used for work constraint tracking.
 */
abstract class ConstraintsTracker() {
    companion object {
        /**
         * Tag is built once per process and shared by every subclass for log output.
         */
        val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")
    }
}
