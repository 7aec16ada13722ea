/*
 * Contract for types that expose an OnBackPressedDispatcher through one accessor.
 */
package app.navigation;

import androidx.lifecycle.y_2;

public interface OnBackPressedOwner extends y_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
