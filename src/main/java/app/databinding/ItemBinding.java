/*
 * Holds the root LinearLayout and the two TextViews of a two-text row, so adapters can fill
 * firstText and secondText without looking views up again; getRoot returns the layout to attach.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of a two-text row (timetable_list_item: hour and minutes;
 * route_allstop_schedule_item: stop name and time).
 */
public final class ItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * The views are stored as given; nothing here inflates or finds them.
     */
    public ItemBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
