package app.spans;

import android.text.style.ClickableSpan;
import android.view.View;

import com.lannedor.transport.data.TimetableRow;
import com.lannedor.transport.event.TimetableClickEvent;

import org.greenrobot.eventbus.EventBus;

import app.ui.TimetableAdapter;

/**
 * One minute of a timetable row: a tap posts the trip of that minute for the adapter's day tab.
 */
public final class StopClickSpan extends ClickableSpan {
    public final TimetableAdapter adapter;
    public final int minuteIndex;
    public final int rowIndex;

    public StopClickSpan(TimetableAdapter adapter, int minuteIndex, int rowIndex) {
        this.adapter = adapter;
        this.minuteIndex = minuteIndex;
        this.rowIndex = rowIndex;
    }

    @Override
    public void onClick(View widget) {
        // The row is read at tap time, so rowIndex must still point at a TimetableRow then.
        TimetableRow row = (TimetableRow) adapter.rows.get(rowIndex);
        // Subscribers get the adapter's colorIndex together with the trip id of the tapped minute.
        EventBus.getDefault().post(new TimetableClickEvent(adapter.colorIndex, row.getTripId(minuteIndex)));
    }
}
