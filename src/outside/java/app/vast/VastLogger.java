/*
 * Static helpers that write to one shared LogSink, forwarding tag, format and args; debug messages
 * pass level 1 and errors pass level 4.
 */
package app.vast;

import app.view.LogSink;

public abstract class VastLogger {
    public static final LogSink logger = new LogSink("VastLog", 1);

    public static void logDebug(final String tag, final String format, Object... args) {
        logger.write(tag, format, 1, args);
    }

    public static void logError(final String tag, final String format, Object... args) {
        logger.write(tag, format, 4, args);
    }
}
