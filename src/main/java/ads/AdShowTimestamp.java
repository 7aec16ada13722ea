package ads;

/**
 * When the interstitial screen last went on to its destination (System.currentTimeMillis), 0 if
 * never.
 */
public final class AdShowTimestamp {
    /**
     * A plain static, so a new process starts at 0 again.
     */
    public static long lastShownMillis;

    private AdShowTimestamp() {
    }
}
