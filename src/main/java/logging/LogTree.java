/*
 * Implements one logging node whose behaviour depends on priority. Priority 0 is the root and
 * passes each call to every tree in LogRouter.forest. Any other priority writes to Firebase
 * Crashlytics: verbose, logException, trackSyncFailure and warnUnknownKey go through
 * prepareAndLog, while error and logThrowable build their own output.
 */
package logging;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogTree {
    /**
     * Per-thread tag; prepareAndLog clears it on the calling thread before building each message.
     */
    public final ThreadLocal currentTag;
    public final int priority;

    public LogTree(int i) {
        this.priority = i;
        this.currentTag = new ThreadLocal();
    }

    public void verbose(String str, Object... objArr) {
        switch (this.priority) {
            case 0:
                // The forest array is read once per call, so a replacement published mid-loop
                // affects only later calls.
                for (LogTree tree : LogRouter.forest) {
                    tree.verbose(str, objArr);
                }
                return;
            default:
                prepareAndLog(3, null, str, objArr);
                return;
        }
    }

    public void logException(Exception exc) {
        switch (this.priority) {
            case 0:
                for (LogTree tree : LogRouter.forest) {
                    tree.logException(exc);
                }
                return;
            default:
                prepareAndLog(6, exc, null, new Object[0]);
                return;
        }
    }

    public final void error(String str, Object... objArr) {
        switch (this.priority) {
            case 0:
                for (LogTree tree : LogRouter.forest) {
                    tree.error(str, objArr);
                }
                return;
            default:
                // The format is applied even with no arguments, so a literal % in str must be
                // escaped; error("x=%d", 5) logs "ERROR: x=5", and a null str logs "ERROR: null".
                String concatTwo = "ERROR: " + str;
                FirebaseCrashlytics.getInstance().log(String.format(concatTwo, objArr));
                return;
        }
    }

    public final void logThrowable(Throwable th, String str, Object... objArr) {
        switch (this.priority) {
            case 0:
                for (LogTree tree : LogRouter.forest) {
                    tree.logThrowable(th, str, objArr);
                }
                return;
            default:
                // The message line is logged before the exception is recorded, so it precedes the
                // recorded exception; the "message" key is set only for a non-empty str.
                error(str, objArr);
                if (!TextUtils.isEmpty(str)) {
                    FirebaseCrashlytics.getInstance().setCustomKey("message", str);
                }
                FirebaseCrashlytics.getInstance().recordException(th);
                return;
        }
    }

    public final void prepareAndLog(int i, Exception exc, String str, Object... objArr) {
        String obj;
        // Clears any tag left on this thread so it does not carry over to the next message.
        if (this.currentTag.get() != null) {
            this.currentTag.remove();
        }
        // An empty message is treated like no message, so the stack trace alone is logged.
        if (str != null && str.length() == 0) {
            str = null;
        }
        if (str != null) {
            // Formatting happens only when arguments are given, so a message with no arguments is
            // logged exactly as written.
            if (objArr.length > 0) {
                str = String.format(str, objArr);
            }
            obj = str;
            if (exc != null) {
                // Message and stack trace are joined by a newline, giving "text\n<trace>".
                StringBuilder builder = new StringBuilder().append(str).append("\n");
                StringWriter stringWriter = new StringWriter(256);
                PrintWriter printWriter = new PrintWriter(stringWriter, false);
                exc.printStackTrace(printWriter);
                printWriter.flush();
                obj = builder.append(stringWriter.toString()).toString();
            }
        } else if (exc == null) {
            return;
        } else {
            StringWriter stringWriter = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(stringWriter, false);
            exc.printStackTrace(printWriter);
            printWriter.flush();
            obj = stringWriter.toString();
        }
        switch (this.priority) {
            case 0:
                break;
            default:
                FirebaseCrashlytics.getInstance().log(obj);
                return;
        }
        // Only a direct call on the root tree reaches here, because the public methods on the root
        // forward to the forest instead.
        throw new AssertionError("Missing override for log method.");
    }

    public void trackSyncFailure(RuntimeException runtimeException, Object... objArr) {
        switch (this.priority) {
            case 0:
                for (LogTree tree : LogRouter.forest) {
                    tree.trackSyncFailure(runtimeException, objArr);
                }
                return;
            default:
                prepareAndLog(5, runtimeException, "Failed to track sync_finished", objArr);
                return;
        }
    }

    public void warnUnknownKey(Object... objArr) {
        switch (this.priority) {
            case 0:
                for (LogTree tree : LogRouter.forest) {
                    tree.warnUnknownKey(objArr);
                }
                return;
            default:
                // warnUnknownKey("foo") logs "Unknown analytics key: foo"; called with no
                // arguments, the format step is skipped and the literal "%s" is logged.
                prepareAndLog(5, null, "Unknown analytics key: %s", objArr);
                return;
        }
    }
}
