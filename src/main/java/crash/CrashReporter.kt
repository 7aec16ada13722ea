package crash

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/** Reports a caught error as the app does elsewhere: to the log and to Crashlytics. */
object CrashReporter {
    /**
     * Lets Java callers write CrashReporter.capture(e) without going through INSTANCE.
     */
    @JvmStatic
    fun capture(e: Throwable) {
        Timber.e(e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
