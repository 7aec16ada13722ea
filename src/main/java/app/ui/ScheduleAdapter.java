/*
 * Lists every stop of one TimePack with its time, followed by one blank trailing row. The row at
 * selectedIndex is drawn bold in selectedColor, and all other rows are drawn normal in
 * defaultColor. The caller sets the fields directly before the adapter is attached, and timePack
 * must be non-null because getItemCount reads it.
 */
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

public final class ScheduleAdapter extends RecyclerView.Adapter {
    public int defaultColor;
    public int selectedColor;
    /**
     * Position of the row to highlight; a value outside the row range highlights nothing.
     */
    public int selectedIndex;
    public TimePack timePack;

    @Override
    public final int getItemCount() {
        // The extra row is the blank filler that onBindViewHolder picks at position times.size(),
        // which assumes stops and times have the same length.
        return this.timePack.getStops().size() + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) viewHolder;
        int defaultColor = this.defaultColor;
        int selectedColor = this.selectedColor;
        int selectedIndex = this.selectedIndex;
        TimePack timePack = this.timePack;
        // The filler row gets single spaces. It returns before typeface and colour are set, so a
        // recycled holder keeps whatever style it last had.
        if (position == timePack.getTimes().size()) {
            scheduleViewHolder.binding.secondText.setText(" ");
            scheduleViewHolder.binding.firstText.setText(" ");
            return;
        }
        ItemBinding itemBinding = scheduleViewHolder.binding;
        TextView timeView = itemBinding.secondText;
        String time = timePack.getTimes().get(position);
        // The time must start with a two-digit hour and hold the minutes at offsets 3 and 4, as in
        // "HH:MM".
        int hour = Integer.parseInt(time.substring(0, 2));
        // Hours past midnight are stored above 24.
        if (hour > 24) {
            hour -= 24;
        }
        // For example, "25:10" gives hour 1 and minutes "10", while 24 is not reduced because the
        // test is strictly greater. Hours below 10 go through CommonUtils.concatIntString with
        // "0"; other hours print as the plain number.
        timeView.setText((hour < 10 ? CommonUtils.concatIntString(hour, "0") : Integer.valueOf(hour)) + ":" + time.substring(3, 5));
        itemBinding.firstText.setText(timePack.getStopNames().get(position));
        Typeface typeface = Typeface.DEFAULT;
        // Bold is used only for the selected index.
        itemBinding.firstText.setTypeface(typeface, position == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
        timeView.setTypeface(typeface, position == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
        itemBinding.firstText.setTextColor(position == selectedIndex ? selectedColor : defaultColor);
        timeView.setTextColor(position == selectedIndex ? selectedColor : defaultColor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.route_allstop_schedule_item, viewGroup, false);
        // Both required children are looked up before the binding is built. A layout lacking
        // either id fails at once, with that id's resource name in the message.
        TextView stopNameView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_stop_name);
        if (stopNameView != null) {
            TextView timeView = (TextView) ViewBindings.findChildViewById(view, R.id.txt_time);
            if (timeView != null) {
                LinearLayout layout = (LinearLayout) view;
                ItemBinding itemBinding = new ItemBinding(layout, stopNameView, timeView);
                ScheduleViewHolder scheduleViewHolder = new ScheduleViewHolder(layout);
                scheduleViewHolder.binding = itemBinding;
                return scheduleViewHolder;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.txt_time)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.txt_stop_name)));
    }
}
