/*
 * Row holder for TimetableAdapter. Its binding is null until onCreateViewHolder assigns it right
 * after construction.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemBinding;

public final class TimetableViewHolder extends RecyclerView.ViewHolder {
    public ItemBinding binding;

    public TimetableViewHolder(View view) {
        super(view);
    }
}
