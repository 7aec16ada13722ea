/*
 * Shrinks a size in proportion to the shorter side of a w by h area against a ratio.
 */
package app.imaging;

import app.ranges.IntRangeUtil;

public final class Scaler {
    public int ratio;

    public Scaler(int ratio) {
        this.ratio = ratio;
    }

    /**
     * Example: w 200, h 100, ratio 400 and size 80 give 80 * 0.25 = 20, which is passed to
     * coerceIn with bounds 1 and max(1, size).
     */
    public int scale(int w, int h, int size) {
        return IntRangeUtil.coerceIn((int) (size * (((float) Math.min(w, h)) / ratio)), 1, Math.max(1, size));
    }

    public Scaler() {
    }
}
