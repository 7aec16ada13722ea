package ads.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener of the edge-to-edge screens: the bottom bar background takes the height of the
 * navigation bar, so the content above it is not drawn under the bar.
 */
public final class NavBarInsetsListener implements OnApplyWindowInsetsListener {
    public final View bar;
    public final int kind;

    public NavBarInsetsListener(View bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // A zero bottom inset, as when no navigation bar is shown, collapses the bar to 0 px.
        params.height = bars.bottom;
        bar.setLayoutParams(params);
        // Only the side insets become padding on the view. Top and bottom padding are reset to 0
        // because the bar takes the bottom inset.
        view.setPadding(bars.left, 0, bars.right, 0);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
