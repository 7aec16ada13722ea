/*
 * Puts an overlay view into a ViewGroup and keeps colour and state fields for it. The constructor
 * records the group's background colour when that background is a ColorDrawable, and 0 otherwise.
 * It starts both state fields at TargetNone, builds the OverlayView with drawing suppressed and
 * attaches listeners to it. Finally it inserts the view at index 0, below all existing children.
 */
package ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import platform.PlatformTarget;
import views.SolarCalculator;
import views.ViewUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ColorOverlay {
    public final ArrayList items;
    public int backgroundColor;
    public final OverlayView overlayView;
    public PlatformTarget currentState;
    public PlatformTarget lastState;

    public ColorOverlay(ViewGroup viewGroup) {
        PlatformTarget platformTarget = PlatformTarget.TargetNone;
        this.items = new ArrayList();
        this.currentState = platformTarget;
        this.lastState = platformTarget;
        Drawable background = viewGroup.getBackground();
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        OverlayView overlayView = new OverlayView(this, viewGroup.getContext(), viewGroup);
        this.overlayView = overlayView;
        // With setWillNotDraw(true) the view skips its own onDraw until drawing is enabled again.
        overlayView.setWillNotDraw(true);
        final int i = 12;
        com.vungle.ads.internal.ui.a_2 viewListener = new com.vungle.ads.internal.ui.a_2(this, i);
        WeakHashMap weakHashMap = ViewUtils.viewMap;
        SolarCalculator.attach(overlayView, viewListener);
        ViewUtils.setListener(overlayView, new OverlayCallback(this));
        // The overlay is placed below all existing children of the group.
        viewGroup.addView(this.overlayView, 0);
    }
}
