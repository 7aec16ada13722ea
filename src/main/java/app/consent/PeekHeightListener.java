/*
 * When the dialog is shown, sets the bottom sheet's peek height to the content view's height, so
 * the collapsed sheet shows all of the content.
 */
package app.consent;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class PeekHeightListener implements DialogInterface.OnShowListener {
    public final BottomSheetBehavior behavior;
    public final View view;

    public PeekHeightListener(BottomSheetBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The height is read here, at show time, because a view's height stays 0 until it has been
        // laid out.
        behavior.setPeekHeight(view.getHeight());
    }
}
