/*
 * Shows the favourites as two pager pages, routes first and then stop schedules, and links the
 * activity's shared tab bar to this pager. Each page is an ItemListFragment that reads its kind
 * from its arguments and starts the matching load task. When the task calls back, the page fills
 * its RecyclerView through the generic ItemAdapter, whose ItemBinder lambda writes each item into
 * the row layout. Only the route page reacts to taps, opening the tapped route's stop list through
 * the interstitial.
 */
package com.lannedor.transport.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lannedor.transport.data.Route;
import com.lannedor.transport.data.StopSchedule;
import com.lannedor.transport.databinding.FragmentFavoritesBinding;
import com.lannedor.transport.databinding.FragmentFavoritesItemListBinding;
import com.lannedor.transport.databinding.ListItemFavoriteRouteBinding;
import com.lannedor.transport.databinding.ListItemFavoriteStopscheduleBinding;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.task.FavoriteRouteLoadTask;
import com.lannedor.transport.task.FavoriteStopScheduleLoadTask;
import com.lannedor.transport.util.Constants;
import com.lannedor.transport.util.NavigationUtil;

import java.util.List;

/**
 * The drawer's favourites: a page of favourite routes and a page of favourite stop schedules.
 */
public class FavoritesFragment extends Fragment {

	/**
	 * The two arrays run in step: index i gives both a page's kind and its tab title, and their
	 * length is the page count.
	 */
	private static final int[] PAGES = {Constants.FAVORITE_ROUTE, Constants.FAVORITE_STOP};
	private static final int[] TITLES = {R.string.favorite_routes, R.string.favorite_stops};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return FragmentFavoritesBinding.inflate(inflater, container, false).getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.favorites);
		FragmentFavoritesBinding binding = FragmentFavoritesBinding.bind(getView());
		// The child fragment manager is used because the pages belong to this fragment and not to
		// the activity.
		binding.favoritePager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ItemListFragment.newInstance(PAGES[position]);
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TITLES[position]);
			}
		});
		((TabLayout) getActivity().findViewById(R.id.tabs)).setupWithViewPager(binding.favoritePager);
		((HomeActivity) getActivity()).showTabs(true);
	}

	/**
	 * One page: the favourite routes or the favourite stop schedules, loaded from the database.
	 */
	public static class ItemListFragment extends Fragment
			implements FavoriteRouteLoadTask.Callback, FavoriteStopScheduleLoadTask.Callback,
			RecyclerItemClickListener.OnItemClickListener {

		private RecyclerView recyclerView;
		private List<Route> routes;

		/**
		 * The kind is stored in the arguments rather than a field, so a page the pager or the
		 * system recreates still knows which list to load.
		 */
		static ItemListFragment newInstance(int favoriteType) {
			ItemListFragment fragment = new ItemListFragment();
			Bundle args = new Bundle();
			args.putInt(Constants.KEY_FAVORITE_TYPE, favoriteType);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Only the RecyclerView is kept. The layout's root is returned as its parent, which
			// assumes the list is a direct child of that root.
			recyclerView = FragmentFavoritesItemListBinding.inflate(inflater, container, false).recyclerView;
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			return (View) recyclerView.getParent();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Only the route page gets a click listener, because onItemClick reads routes, and
			// only the route load sets that field.
			if (getArguments().getInt(Constants.KEY_FAVORITE_TYPE) == Constants.FAVORITE_ROUTE) {
				recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView, this));
				new FavoriteRouteLoadTask(this).execute();
			} else {
				new FavoriteStopScheduleLoadTask(this).execute();
			}
		}

		@Override
		public void onFavoriteRouteLoaded(List<Route> routes) {
			// A result that arrives after the fragment has left its activity, or a null list, is
			// dropped. Otherwise the list is kept so onItemClick can map a tapped position back to
			// its route.
			if (getActivity() == null || routes == null) {
				return;
			}
			this.routes = routes;
			// Each load installs a new adapter over the whole list rather than updating the old
			// one.
			recyclerView.setAdapter(new ItemAdapter<>(routes, R.layout.list_item_favorite_route, (view, route) -> {
				ListItemFavoriteRouteBinding binding = ListItemFavoriteRouteBinding.bind(view);
				binding.txtFavoriteRouteNumber.setText(route.getNumber());
				binding.txtFavoriteRouteName.setText(route.getName());
			}));
		}

		@Override
		public void onFavoriteStopScheduleLoaded(List<StopSchedule> stopScheduleList) {
			if (getActivity() == null || stopScheduleList == null) {
				return;
			}
			recyclerView.setAdapter(new ItemAdapter<>(stopScheduleList, R.layout.list_item_favorite_stopschedule, (view, stopSchedule) -> {
				ListItemFavoriteStopscheduleBinding binding = ListItemFavoriteStopscheduleBinding.bind(view);
				binding.txtFavoriteRouteNumber.setText(stopSchedule.getRoute().getNumber());
				binding.txtFavoriteRouteName.setText(stopSchedule.getRoute().getName());
				binding.txtFavoriteStopName.setText(stopSchedule.getStop().getName());
			}));
		}

		/**
		 * position indexes the same list the adapter shows, so the tapped row's route is the one
		 * opened.
		 */
		@Override
		public void onItemClick(RecyclerView recyclerView, View view, int position) {
			NavigationUtil.openStopListWithInterstitial(getActivity(), routes.get(position));
		}
	}

	private interface ItemBinder<T> {
		void bind(View view, T item);
	}

	/**
	 * Uses a plain anonymous ViewHolder that caches no views; the binder looks up the row's views
	 * again on every bind.
	 */
	private static class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final List<T> items;
		private final int layout;
		private final ItemBinder<T> binder;

		ItemAdapter(List<T> items, int layout, ItemBinder<T> binder) {
			this.items = items;
			this.layout = layout;
			this.binder = binder;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every row is inflated from the single layout passed to the constructor, whatever
			// viewType is.
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			binder.bind(holder.itemView, items.get(position));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}
}
