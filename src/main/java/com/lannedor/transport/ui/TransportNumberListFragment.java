/*
 * Lists the route numbers of one transport type, as a five-column grid or a vertical list
 * depending on a saved setting, and opens a route's stop list on tap. onActivityCreated either
 * rebuilds the routes from saved instance state or starts a RouteLoadTask, whose onRouteLoaded
 * callback installs the adapter. The routes behind the current adapter are kept so
 * onSaveInstanceState can write them out and a recreated fragment can skip the reload.
 */
package com.lannedor.transport.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannedor.transport.minsk.R;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.service.SyncService;
import com.lannedor.transport.task.RouteLoadTask;
import com.lannedor.transport.util.NavigationUtil;
import com.lannedor.transport.util.SettingsManager;
import com.lannedor.transport.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransportNumberListFragment extends Fragment
    implements RouteLoadTask.Callback, RecyclerItemClickListener.OnItemClickListener {

  public static final String TAG = "com.lannedor.transport.ui.TransportNumberListFragment";
  private RecyclerView recyclerView;

  private String transportType;
  private List<Route> routes;
  private boolean isGrid = false;
  private TransportNumberRecyclerViewAdapter adapter;

  public static TransportNumberListFragment newInstance(String transportType) {
    final TransportNumberListFragment fragment = new TransportNumberListFragment();
    final Bundle args = new Bundle();
    args.putString("transport_type", transportType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_transport_number_list, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    transportType = getArguments().getString("transport_type");
    // Read here, before onActivityCreated runs, so the layout manager and the adapter agree on the
    // layout mode.
    isGrid = SettingsManager.isTransportListViewGrid(getActivity());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupRecyclerView();
    // Routes were saved under keys 0 to n-1 and valueAt walks keys in ascending order, so the list
    // comes back in its saved order.
    if (savedInstanceState != null) {
      final ArrayList<Route> list = new ArrayList<Route>();
      final SparseArray<Parcelable> array =
          savedInstanceState.getSparseParcelableArray("route_array");
      // No array means routes was still null when state was saved, so the routes are loaded again.
      if (array == null) {
        new RouteLoadTask(this, transportType, "a-b").execute();
        return;
      }
      for (int i = 0; i < array.size(); i++) {
        list.add((Route) array.valueAt(i));
      }
      setupRecyclerViewAdapter(list);
    } else {
      new RouteLoadTask(this, transportType, "a-b").execute();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Nothing is saved before an adapter has been set, which makes a later restore fall back to
    // loading.
    if (routes == null) {
      return;
    }
    final SparseArray<Parcelable> array = new SparseArray<Parcelable>(routes.size());
    int i = 0;
    for (final Route route : routes) {
      array.put(i, route);
      i++;
    }
    outState.putSparseParcelableArray("route_array", array);
  }

  /**
   * Runs before any adapter is set in both branches of onActivityCreated, so the layout manager is
   * in place when items first bind.
   */
  private void setupRecyclerView() {
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView, this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(
        isGrid ? new GridLayoutManager(getActivity(), 5) : new LinearLayoutManager(getActivity()));
  }

  @Override
  public void onRouteLoaded(List<Route> loadedRoutes) {
    // The task may finish after the fragment has left its activity, in which case nothing is
    // touched.
    if (getActivity() == null) {
      return;
    }
    // A null or empty result installs no adapter.
    if (loadedRoutes == null || loadedRoutes.size() == 0) {
      Utils.isServiceRunning(getActivity(), SyncService.class);
    } else {
      setupRecyclerViewAdapter(loadedRoutes);
    }
  }

  @Override
  public void onItemClick(RecyclerView recyclerView, View view, int position) {
    // Reads the fragment's own RecyclerView rather than the parameter; getItem throws for a
    // position at or past the end.
    final TransportNumberRecyclerViewAdapter adapter =
        (TransportNumberRecyclerViewAdapter) this.recyclerView.getAdapter();
    final Route route = adapter.getItem(position);
    NavigationUtil.openStopListWithInterstitial(getActivity(), route);
  }

  private void setupRecyclerViewAdapter(List<Route> routes) {
    if (getActivity() == null || routes == null) {
      return;
    }
    // Keeping the list lets onSaveInstanceState store it; each call replaces the adapter outright.
    this.routes = routes;
    adapter = new TransportNumberRecyclerViewAdapter(routes, isGrid);
    recyclerView.setAdapter(adapter);
  }
}
