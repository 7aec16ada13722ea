package app.ui;

import app.coroutines.CommonUtils;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannedor.transport.data.TimePack;
import com.lannedor.transport.minsk.R;

import app.databinding.ItemBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Lists the stop times for one pack, with one blank row at the end.
 */
public final class ScheduleAdapter extends RecyclerView.Adapter {
    public int defaultColor;
    public int selectedColor;
    public int selectedIndex;
    public TimePack timePack;

    @Override
    public final int getItemCount() {
        // The extra row is the blank row at the end.
        return this.timePack.getStops().size() + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) viewHolder;
        int i2 = this.defaultColor;
        int i3 = this.selectedColor;
        int i4 = this.selectedIndex;
        TimePack timePack = this.timePack;
        // The blank row is found by the size of the times list, so it must have the same length as
        // the stops list.
        if (i == timePack.getTimes().size()) {
            scheduleViewHolder.binding.secondText.setText(" ");
            scheduleViewHolder.binding.firstText.setText(" ");
            return;
        }
        ItemBinding itemBinding = scheduleViewHolder.binding;
        TextView textView = itemBinding.secondText;
        String str = timePack.getTimes().get(i);
        // Times must be "HH:MM", so characters 0-1 are the hour and 3-4 the minutes.
        int parseInt = Integer.parseInt(str.substring(0, 2));
        // Hours past midnight are stored above 24.
        if (parseInt > 24) {
            // An hour of exactly 24 stays 24; for example 25:10 becomes 01:10.
            parseInt -= 24;
        }
        // Pads single-digit hours, so 7 is shown as "07".
        textView.setText((parseInt < 10 ? CommonUtils.concatIntString(parseInt, "0") : Integer.valueOf(parseInt)) + ":" + str.substring(3, 5));
        TextView textView2 = itemBinding.secondText;
        itemBinding.firstText.setText(timePack.getStopNames().get(i));
        Typeface typeface = Typeface.DEFAULT;
        // Bold is used only for the selected index.
        itemBinding.firstText.setTypeface(typeface, i == i4 ? Typeface.BOLD : Typeface.NORMAL);
        textView2.setTypeface(typeface, i == i4 ? Typeface.BOLD : Typeface.NORMAL);
        itemBinding.firstText.setTextColor(i == i4 ? i3 : i2);
        textView2.setTextColor(i == i4 ? i3 : i2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.route_allstop_schedule_item, viewGroup, false);
        TextView stopNameView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_stop_name);
        if (stopNameView != null) {
            TextView timeView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txt_time);
            if (timeView != null) {
                LinearLayout layout = (LinearLayout) inflate;
                ItemBinding itemBinding = new ItemBinding(layout, stopNameView, timeView);
                ScheduleViewHolder scheduleViewHolder = new ScheduleViewHolder(layout);
                scheduleViewHolder.binding = itemBinding;
                return scheduleViewHolder;
            }
            // Fails fast when the layout lacks a required view, naming the missing ID.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.txt_time)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.txt_stop_name)));
    }
}
