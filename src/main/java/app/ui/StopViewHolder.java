/*
 * Row holder for StopsAdapter. icon and title start null and are filled by findViewById in
 * onCreateViewHolder right after the holder is built.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StopViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public StopViewHolder(View view) {
        super(view);
    }
}
