/*
 * Shows a route's stops as a line of icons. The first row gets a start icon, the row at count - 1
 * an end icon, and the rest a middle icon, all tinted with color. The caller sets stops, count,
 * color and transportType directly; count should equal the size of stops, or the end icon lands on
 * the wrong row.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannedor.transport.data.Stop2;
import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.minsk.R;

import java.util.List;

public final class StopsAdapter extends RecyclerView.Adapter {
    public int count;
    public List stops;
    public int color;
    public TransportType transportType;

    public final Stop2 getStop(int i) {
        // Only the upper bound is checked here; a negative index reaches List.get, which throws
        // its own exception.
        if (i >= this.stops.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Stop2) this.stops.get(i);
    }

    @Override
    public final int getItemCount() {
        return this.stops.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder stopViewHolder, int position) {
        Stop2 stop = getStop(position);
        ((StopViewHolder) stopViewHolder).title.setText(stop != null ? stop.getName() : "");
        ImageView imageView = ((StopViewHolder) stopViewHolder).icon;
        int iconRes;
        // With a single stop, position 0 matches this first test, so the lone row shows the start
        // icon rather than the end icon.
        if (position == 0) {
            iconRes = R.drawable.ic_route_first;
        } else if (position == this.count - 1) {
            iconRes = R.drawable.ic_route_last;
        } else {
            iconRes = R.drawable.ic_route_middle;
        }
        imageView.setImageResource(iconRes);
        // The tint applies to every icon kind, so one colour marks the whole route line.
        imageView.setColorFilter(this.color);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_stop, viewGroup, false);
        StopViewHolder stopViewHolder = new StopViewHolder(inflate);
        stopViewHolder.title = (TextView) inflate.findViewById(R.id.txt_stop_title);
        stopViewHolder.icon = (ImageView) inflate.findViewById(R.id.img_stop_icon);
        return stopViewHolder;
    }
}
