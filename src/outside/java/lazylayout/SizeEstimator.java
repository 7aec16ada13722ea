/*
 * Holds a count plus last, maximum and minimum values, along with a static blending helper.
 */
package lazylayout;

public final class SizeEstimator {
    public int count;
    public long lastValue;
    public long maxValue;
    public long minValue;

    public static long blendByFactor(long value, long previous) {
        // A previous value of 0 is treated as no history, so value is returned as it is. Otherwise
        // previous 100 and value 20 give (100 / 4) * 3 + 20 / 4 = 75 + 5 = 80, with each quarter
        // truncated before it is added.
        if (previous != 0) {
            return (previous / 4) * 3 + (value / 4);
        }
        return value;
    }
}
