/*
 * Converts dp to pixels by scaling with the screen density relative to the 160 dpi baseline.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DimensionUtils {
    public static final int DEFAULT_ID = 0;

    static {
        new AtomicInteger(1);
    }

    public static float dpToPx(float dp, Context context) {
        // Example: densityDpi 480 gives 480 / 160 = 3.0, so 10 dp becomes 30 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
