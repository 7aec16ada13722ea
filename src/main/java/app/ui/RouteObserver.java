/*
 * Observer for a StopListFragment, shared by two feeds, with kind choosing the branch. Kind 0
 * receives time pack groups and installs a StopsAdapter over the route's stops. Any other kind
 * receives a FavoriteRoute or null and refreshes the favorite icon.
 */
package app.ui;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.lannedor.transport.data.FavoriteRoute;
import com.lannedor.transport.data.Stop2;
import com.lannedor.transport.data.TimePackGroup;
import com.lannedor.transport.data.TransportType;
import com.lannedor.transport.minsk.R;

import java.util.List;

public final class RouteObserver implements Observer {
    public final StopListFragment fragment;
    public final int kind;

    public RouteObserver(StopListFragment stopListFragment, int kind) {
        this.kind = kind;
        this.fragment = stopListFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                StopListFragment stopListFragment = this.fragment;
                // Only the first group's first time pack is read; an empty list at either level
                // throws instead of showing nothing.
                List<Stop2> stopList = ((TimePackGroup) ((List) value).get(0)).timePacks.get(0).getStopList();
                if (stopList != null) {
                    // getView must be non-null here, so this branch may only fire while the
                    // fragment's view exists.
                    RecyclerView recyclerView = (RecyclerView) stopListFragment.getView().findViewById(R.id.recycler_view);
                    Context context = stopListFragment.getActivity();
                    TransportType transportType = stopListFragment.route.getTransportTypeEnum();
                    StopsAdapter stopsAdapter = new StopsAdapter();
                    stopsAdapter.count = 0;
                    // count must match the stops list, because StopsAdapter uses count - 1 to pick
                    // the last-stop icon.
                    stopsAdapter.count = stopList.size();
                    stopsAdapter.transportType = transportType;
                    stopsAdapter.stops = stopList;
                    stopsAdapter.color = context.getResources().getColor(transportType.colorRes);
                    recyclerView.setAdapter(stopsAdapter);
                    return;
                }
                return;
            default:
                FavoriteRoute favoriteRoute = (FavoriteRoute) value;
                StopListFragment fragment = this.fragment;
                // A null value means the route is not saved as a favorite.
                fragment.isFavorite = favoriteRoute != null;
                fragment.updateFavoriteIcon();
                return;
        }
    }
}
