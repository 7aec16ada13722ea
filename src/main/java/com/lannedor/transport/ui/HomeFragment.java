/*
 * Shows one pager page per transport type, each a TransportNumberListFragment, with matching tabs
 * in the activity's tab bar. A menu item switches the lists between grid and list layout. Setup
 * runs in onActivityCreated, once the view exists: it reads the grid setting, sets the title,
 * builds the pager and tabs, and shows the activity's tabs. Switching the layout saves the
 * setting, flips the menu icon and makes the pager recreate every page.
 */
package com.lannedor.transport.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appodeal.ads.Appodeal;
import app.ui.TransportIcon;

import com.google.android.material.tabs.TabLayout;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.TransportApplication;
import com.lannedor.transport.util.SettingsManager;

public class HomeFragment extends Fragment {

	public static final String TAG = HomeFragment.class.getName();
	/**
	 * Index i gives both pager page i and tab i, so pages and tabs come from this one array.
	 */
	private final TransportIcon[] TAB_ITEMS = TransportIcon.getAll();
	private MenuItem mnuChangeList;
	public ViewPager pager;
	private SectionsPagerAdapter adapter;
	private boolean isGrid = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TransportApplication.Companion.trackScreen(TAG);
		isGrid = SettingsManager.isTransportListViewGrid(getActivity());
		setupTitle();
		setupViewPager(savedInstanceState);
		showTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is hidden each time this screen resumes.
		getActivity().findViewById(R.id.banner).setVisibility(View.GONE);
		Appodeal.hide(getActivity(), Appodeal.BANNER_BOTTOM);
	}

	private void showTabs() {
		((HomeActivity) getActivity()).showTabs(true);
	}

	private void setupTitle() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_timetable);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_transport_number, menu);
		mnuChangeList = menu.findItem(R.id.menu_change_list_view);
		setupMenuListViewState();
	}

	private void setupMenuListViewState() {
		if (mnuChangeList != null) {
			// The icon shows the layout a tap switches to: a list icon while in grid mode, a grid
			// icon otherwise.
			int iconId = isGrid ? R.drawable.ic_title_list : R.drawable.ic_title_grid;
			mnuChangeList.setIcon(iconId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.menu_change_list_view:
				changeTransportListView();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void changeTransportListView() {
		isGrid = !isGrid;
		SettingsManager.setTransportListView(getActivity(), isGrid);
		setupMenuListViewState();
		// Because getItemPosition returns POSITION_NONE, this drops every page and creates new
		// ones after the setting is saved. The tabs are then set up again to restore their custom
		// views.
		adapter.notifyDataSetChanged();
		setupTabLayout(pager);

	}

	private void setupViewPager(Bundle savedInstanceState) {
		pager = (ViewPager) getView().findViewById(R.id.main_pager);
		// Keeps up to five pages on each side of the current one alive.
		pager.setOffscreenPageLimit(5);
		// The pager uses this fragment's child fragment manager, so pages
		// belong to this fragment.
		adapter = new SectionsPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);

		setupTabLayout(pager);
	}

	private void setupTabLayout(ViewPager pager) {
		TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(pager);
		// More than four tabs scroll; four or fewer share the bar's width.
		int mode = tabLayout.getTabCount() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED;
		tabLayout.setTabMode(mode);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			// Each tab gets a custom view with its type's name and the icon above it, taken from
			// the TAB_ITEMS entry with the same index.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom, null);
			((TextView) view).setText(TAB_ITEMS[i].transportType.getName());
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, TAB_ITEMS[i].iconRes, 0, 0);
			tab.setCustomView(view);
		}
	}

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a new fragment for the transport type at that position.
			return TransportNumberListFragment.newInstance(TAB_ITEMS[position].transportType.getType());
		}

		@Override
		public int getCount() {
			return TAB_ITEMS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(TAB_ITEMS[position].transportType.getName());
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so notifyDataSetChanged replaces them all.
			return POSITION_NONE;
		}
	}
}
