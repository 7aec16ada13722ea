/*
 * Inert bridge: report ignores all its arguments and does nothing, and isEnabled returns false for
 * any helper.
 */
package tornerel.bridge;

import android.content.Context;

import com.tornerel.tax.utils.TorneRelHelper;

import java.util.Map;

public abstract class TorneRelBridge {
    public static void report(TorneRelHelper.z_2 helper, Context context, String first, String second, Map map) {}

    public static boolean isEnabled(TorneRelHelper.z_2 helper) {
        return false;
    }
}
