/*
 * Row holder for ScheduleAdapter. Its binding is null until onCreateViewHolder assigns it right
 * after construction.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemBinding;

public final class ScheduleViewHolder extends RecyclerView.ViewHolder {
    public ItemBinding binding;

    public ScheduleViewHolder(View view) {
        super(view);
    }
}
