/*
 * Static helpers that log through one shared TaggedLogger built with "MraidLog", logging errors at
 * level 4 and debug messages at level 1.
 */
package app.bidding;

import app.view.TaggedLogger;

public abstract class MraidLogger
{
    public static final TaggedLogger logger = new TaggedLogger("MraidLog", 0);

    public static void error(String tag, String msg, Object... args)
    {
        logger.log(tag, msg, 4, args);
    }

    public static void debug(String tag, String msg, Object... args)
    {
        logger.log(tag, msg, 1, args);
    }
}
