/*
 * Applies window insets to a view: mode 0 pads the target with the top and bottom system window
 * insets, and every other mode returns the result of ViewUtils.a.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

import net.pubnative.lite.sdk.utils.ViewUtils;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final View target;
    public final int mode;

    public InsetsListener(View view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        switch (mode) {
            default: {
                return ViewUtils.a(target, v, insets);
            }
            case 0: {
                int bottom = insets.getSystemWindowInsetBottom();
                int top = insets.getSystemWindowInsetTop();
                // Replaces all the padding, so left and right become 0; top 63 and bottom 126 give
                // padding (0, 63, 0, 126), and the same insets object is returned.
                target.setPadding(0, top, 0, bottom);
                return insets;
            }
        }
    }
}
