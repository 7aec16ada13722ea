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

/**
 * Lists one row per hour, with each minute group in the row clickable on its own.
 */
public final class TimetableAdapter extends RecyclerView.Adapter {
    public final ArrayList rows;
    public final TransportType transportType;
    public final int colorIndex;
    public final int highlightColor;
    public final boolean useTransportColor;

    public TimetableAdapter(FragmentActivity activity, ArrayList arrayList, TransportType transportType, int i) {
        rows = arrayList;
        this.transportType = transportType;
        this.colorIndex = i;
        // The resource flag decides both the highlight colour and which alternate rows are shaded.
        useTransportColor = activity.getResources().getBoolean(R.bool.toolbar_has_transport_color);
        if (useTransportColor) {
            TransportType transportType2 = this.transportType;
            // Only this branch ties the highlight to the transport type; the other uses one fixed
            // colour.
            this.highlightColor = activity.getResources().getColor(transportType2.lightColorRes);
            return;
        }
        this.highlightColor = activity.getResources().getColor(R.color.dark_transport_light);
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TimetableViewHolder timetableViewHolder = (TimetableViewHolder) viewHolder;
        Context context = timetableViewHolder.itemView.getContext();
        TimetableRow timetableRow = (TimetableRow) rows.get(i);
        ItemBinding itemBinding = timetableViewHolder.binding;
        itemBinding.firstText.setText(String.valueOf(timetableRow.getHour()));
        TextView textView = itemBinding.firstText;
        TransportType transportType = this.transportType;
        textView.setTextColor(context.getResources().getColor(transportType.colorRes));
        // With transport colour, even rows are shaded; otherwise odd rows are, and the rest get a
        // transparent background.
        timetableViewHolder.itemView.setBackgroundColor((useTransportColor ? i % 2 == 0 : i % 2 != 0) ? highlightColor : Color.TRANSPARENT);
        String minutesString = timetableRow.getMinutesString();
        TextView textView2 = itemBinding.secondText;
        textView2.setHighlightColor(context.getResources().getColor(transportType.colorRes));
        SpannableString spannableString = new SpannableString(minutesString);
        // i2 is the start offset of the current group within minutesString, and i3 counts the
        // spans made so far in this row.
        int i2 = 0;
        int i3 = 0;
        // Each minute group gets its own clickable span.
        for (String element : minutesString.split("\\s*    \\s*")) {
            int length = element.length() + i2;
            // Empty groups get no span, so i3 numbers only the non-empty groups.
            if (i2 < length) {
                spannableString.setSpan(new StopClickSpan(this, i3, i), i2, length, 0);
                i3++;
            }
            // Moves the offset past the group and the separator; for group "05" at 0 the next
            // group starts at 6.
            i2 = AppUtils.lengthPlusInts(4, i2, element);
        }
        // Without a link movement method the click spans never receive taps.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        textView2.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false to inflate keeps the parent from getting the view; RecyclerView attaches
        // it itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timetable_list_item, viewGroup, false);
        TextView hourView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_hour);
        if (hourView != null) {
            TextView minutesView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_minutes);
            if (minutesView != null) {
                LinearLayout layout = (LinearLayout) inflate;
                ItemBinding itemBinding = new ItemBinding(layout, hourView, minutesView);
                TimetableViewHolder timetableViewHolder = new TimetableViewHolder(layout);
                timetableViewHolder.binding = itemBinding;
                return timetableViewHolder;
            }
            // Fails fast when the layout lacks a required view, naming the missing ID.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.txt_minutes)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.txt_hour)));
    }
}
