/*
 * Binds routes to RecyclerView rows showing the route number on its transport type's color and, in
 * list mode, the route name. The isGrid flag fixed at construction picks the grid or list item
 * layout and tells each holder whether to look up a name view, so one adapter instance produces a
 * single kind of row.
 */
package com.lannedor.transport.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannedor.transport.minsk.R;
import com.lannedor.transport.data.Route;

import java.util.List;

public class TransportNumberRecyclerViewAdapter
    extends RecyclerView.Adapter {

  private List<Route> routeList;
  private boolean isGrid;

  public TransportNumberRecyclerViewAdapter(List<Route> loadedRoutes, boolean isGrid) {
    this.routeList = loadedRoutes;
    this.isGrid = isGrid;
  }

  @Override
  public int getItemCount() {
    return routeList.size();
  }

  public Route getItem(int position) {
    // Only the upper bound is checked; a position at or past the end throws
    // ArrayIndexOutOfBoundsException.
    if (position >= routeList.size()) {
      throw new ArrayIndexOutOfBoundsException();
    }
    return routeList.get(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    final View view =
        LayoutInflater.from(viewGroup.getContext())
            .inflate(
                isGrid ? R.layout.grid_item_transport_number : R.layout.list_item_transport_number,
                viewGroup,
                false);

    return new ItemViewHolder(view, isGrid);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

    final Route route = getItem(position);
    // The cast is needed because the adapter declares no holder type; every holder comes from
    // onCreateViewHolder.
    final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

    itemViewHolder.txtNumber.setText(route.getNumber());
    itemViewHolder.txtNumber.setBackgroundColor(
        route.getTransportTypeEnum().getColor(itemViewHolder.txtNumber.getContext()));

    if (itemViewHolder.txtName != null) {
      itemViewHolder.txtName.setText(route.getName());
    }
  }

  public List<Route> getItems() {
    return routeList;
  }

  private static class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView txtNumber;
    TextView txtName;

    public ItemViewHolder(View view, boolean isGrid) {
      super(view);
      txtNumber = (TextView) view.findViewById(R.id.txt_transport_number);
      // In grid mode the name view is never looked up and stays null, which onBindViewHolder
      // checks for.
      txtName = isGrid ? null : (TextView) view.findViewById(R.id.txt_transport_name);
    }
  }
}
