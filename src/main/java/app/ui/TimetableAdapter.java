/*
 * Binds one row per hour of a stop's timetable. The hour is shown in the transport colour and rows
 * are striped with highlightColor. The minutes text is cut at four-space separators, and each
 * non-empty group is wrapped in a StopClickSpan that holds the adapter, the group's index in the
 * row and the row position. LinkMovementMethod on the minutes view passes taps to those spans.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannedor.transport.data.TimetableRow;
import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.minsk.R;

import java.util.ArrayList;

import app.databinding.ItemBinding;
import app.spans.StopClickSpan;
import app.util3.AppUtils;
import androidx.viewbinding.ViewBindings;

public final class TimetableAdapter extends RecyclerView.Adapter {
    public final ArrayList rows;
    public final TransportType transportType;
    public final int colorIndex;
    public final int highlightColor;
    /**
     * Read once from a boolean resource; it chooses both the stripe colour and which parity of
     * rows is striped.
     */
    public final boolean useTransportColor;

    public TimetableAdapter(FragmentActivity activity, ArrayList rows, TransportType transportType, int colorIndex) {
        this.rows = rows;
        this.transportType = transportType;
        this.colorIndex = colorIndex;
        useTransportColor = activity.getResources().getBoolean(R.bool.toolbar_has_transport_color);
        // With the transport colour, the stripe is the type's light colour; otherwise it is the
        // fixed dark_transport_light colour. The early return keeps the final field assigned
        // exactly once.
        if (useTransportColor) {
            this.highlightColor = activity.getResources().getColor(transportType.lightColorRes);
            return;
        }
        this.highlightColor = activity.getResources().getColor(R.color.dark_transport_light);
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TimetableViewHolder timetableViewHolder = (TimetableViewHolder) viewHolder;
        Context context = timetableViewHolder.itemView.getContext();
        TimetableRow timetableRow = (TimetableRow) rows.get(position);
        ItemBinding itemBinding = timetableViewHolder.binding;
        itemBinding.firstText.setText(String.valueOf(timetableRow.getHour()));
        TextView hourView = itemBinding.firstText;
        TransportType transportType = this.transportType;
        // The hour text always uses the transport's main colour, whatever useTransportColor says.
        hourView.setTextColor(context.getResources().getColor(transportType.colorRes));
        // With transport colour, even rows are shaded; otherwise odd rows are, and the rest get a
        // transparent background.
        timetableViewHolder.itemView.setBackgroundColor((useTransportColor ? position % 2 == 0 : position % 2 != 0) ? highlightColor : Color.TRANSPARENT);
        String minutesString = timetableRow.getMinutesString();
        TextView minutesView = itemBinding.secondText;
        // This colour is what a tapped span shows as its highlight.
        minutesView.setHighlightColor(context.getResources().getColor(transportType.colorRes));
        SpannableString spannableString = new SpannableString(minutesString);
        // groupStart is the start offset of the current group within minutesString, and spanIndex
        // counts the spans made so far in this row.
        int groupStart = 0;
        int spanIndex = 0;
        // Each minute group gets its own clickable span.
        for (String element : minutesString.split("\\s*    \\s*")) {
            // Despite its name, length is the end offset of this group. For example, the first
            // element "05" at groupStart 0 gives 2, so the span covers offsets 0 to 2.
            int length = element.length() + groupStart;
            // Empty groups get no span, so spanIndex numbers only the non-empty groups.
            if (groupStart < length) {
                // Each span carries its group index and the row position, so a tap can tell which
                // group of which row was hit.
                spannableString.setSpan(new StopClickSpan(this, spanIndex, position), groupStart, length, 0);
                spanIndex++;
            }
            // The next start is computed by AppUtils.lengthPlusInts from 4, the current start and
            // this element; 4 matches the four spaces of the separator.
            groupStart = AppUtils.lengthPlusInts(4, groupStart, element);
        }
        // LinkMovementMethod routes touches on the text to its spans; without it the spans would
        // not react to taps.
        minutesView.setMovementMethod(LinkMovementMethod.getInstance());
        minutesView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timetable_list_item, viewGroup, false);
        // Both required children are checked before the binding is built. A missing id fails
        // immediately, naming that resource.
        TextView hourView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_hour);
        if (hourView != null) {
            TextView minutesView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_minutes);
            if (minutesView != null) {
                LinearLayout layout = (LinearLayout) view;
                ItemBinding itemBinding = new ItemBinding(layout, hourView, minutesView);
                TimetableViewHolder timetableViewHolder = new TimetableViewHolder(layout);
                timetableViewHolder.binding = itemBinding;
                return timetableViewHolder;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.txt_minutes)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.txt_hour)));
    }
}
