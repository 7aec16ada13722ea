package views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;

/**
 * The screens' theme helper: activity transitions, edge-to-edge drawing, the transport colour
 * behind the toolbar, and the intent's extras handed on as fragment arguments.
 */
public final class ThemeUtils {
    /**
     * Holds only static helpers and cannot be instantiated.
     */
    private ThemeUtils() {
    }

    public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
        // overrideActivityTransition exists only from API 34; older versions use
        // overridePendingTransition instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void applyEdgeToEdge(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
    }

    /** Paints the view behind the (transparent) status bar and toolbar in the given colour. */
    public static void setToolbarColor(Activity activity, View view, int colorRes) {
        // A null view is ignored, so screens without a view behind the toolbar can still call
        // this.
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static Bundle argumentsFrom(Intent intent) {
        // Returns null when the intent has no extras.
        return intent.getExtras();
    }
}
