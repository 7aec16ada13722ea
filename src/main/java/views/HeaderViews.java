/*
 * Holds the header layout's root and its two text views, looked up by id. bind checks each id in
 * turn, returns the binding when both exist, and otherwise throws with the resource name of the
 * first one missing.
 */
package views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannedor.transport.minsk.R;

/**
 * View binding of route_allstop_schedule_header, the trip's first and last stop above its
 * schedule.
 */
public final class HeaderViews implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstStopText;

    @NonNull
    public final TextView lastStopText;

    private HeaderViews(@NonNull LinearLayout rootView, @NonNull TextView firstStopText,
            @NonNull TextView lastStopText) {
        this.rootView = rootView;
        this.firstStopText = firstStopText;
        this.lastStopText = lastStopText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderViews bind(@NonNull View rootView) {
        int id;
        // id always holds the last id looked up, so a break leaves it naming the missing view for
        // the message below.
        missingId: {
            id = R.id.first_stop_text;
            TextView firstStopText = ViewBindings.findChildViewById(rootView, id);
            if (firstStopText == null) {
                break missingId;
            }
            id = R.id.last_stop_text;
            TextView lastStopText = ViewBindings.findChildViewById(rootView, id);
            if (lastStopText == null) {
                break missingId;
            }
            // The root passed in must itself be a LinearLayout; the cast throws otherwise.
            return new HeaderViews((LinearLayout) rootView, firstStopText, lastStopText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
