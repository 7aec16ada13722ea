/*
 * Hosts the main screen: a toolbar, a navigation drawer with two options, and a container showing
 * the chosen option's fragment. On a first launch it starts a local sync and waits for a
 * SyncFinishedEvent before opening the option stored in settings. That event arrives over EventBus
 * only while the activity is resumed. A drawer click only records the choice; the fragment is
 * swapped once the drawer finishes closing. Fragments opened through openFragment with stacking
 * turn the drawer indicator off until the back stack empties, and the menu offers rating and a
 * timetable update that runs a remote sync.
 */
package com.lannedor.transport.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.RequestConfiguration;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.ads.BannerController;
import com.lannedor.transport.event.SyncFinishedEvent;
import com.lannedor.transport.service.SyncService;
import com.lannedor.transport.util.SettingsManager;
import com.lannedor.transport.util.UIUtils;
import com.lannedor.transport.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import timber.log.Timber;

public class HomeActivity extends AppCompatActivity implements FragmentContainer {

	public static final String TAG = HomeActivity.class.getName();

	private ActionBarDrawerToggle drawerToggle = null;
	private DrawerLayout drawer = null;
	private ListView navList = null;

	private NavigationOption[] options;
	/**
	 * One-based option position as the list reports it, since the list header takes position zero;
	 * -1 means no choice is waiting to be opened.
	 */
	private int selection = 1;
	/**
	 * The option currently shown; -1 until the first one is opened.
	 */
	private int oldSelection = -1;
	/**
	 * False while a stacked fragment is shown, so the toolbar shows the up arrow instead of the
	 * drawer icon.
	 */
	private boolean showDrawerIndicator = true;
	/**
	 * Set while the drawer is being dragged open; onPrepareOptionsMenu hides every menu item while
	 * it is set.
	 */
	private boolean hideMenuItems = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BannerController.initAppodeal(this);
		new RequestConfiguration.Builder()
				.setTestDeviceIds(Arrays.asList("3ACD81128397C3E9DA34CD0F3AE52D16"));
		setContentView(R.layout.activity_main);
		setupActionBar();
		setupNavigationDrawer();
		// Runs only on a fresh start; after recreation the fields come back in
		// onRestoreInstanceState.
		if (savedInstanceState == null) {
			selection = SettingsManager.getNavigationIndex(getApplicationContext());
			oldSelection = -1;
			if (!SettingsManager.isSyncDone(this)) {
				// first sync, show drawer
				startLocalSync();
			} else {
				openSelectedOption(false);
				// On one launch the rate dialog and the new-version dialog are never both offered.
				if (!SettingsManager.isRateDialogShown(this)) {
					setupRateDialog();
				} else {
					if (SettingsManager.hasNewVersion(this)) {
						showNewVersionDialog();
					}
				}
			}
		}
	}

	/**
	 * Hides the tabs and shows the progress view and its loading text while a sync runs.
	 */
	public void showProgress() {
		showTabs(false);
		Utils.showProgress(this, true);
		TextView textInfo = (TextView) findViewById(R.id.text);
		textInfo.setText(R.string.data_loading);
	}

	private void setupActionBar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		UIUtils.setStatusBarColor(this, R.color.actionbar);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	public void startLocalSync() {
		Intent intent = new Intent(this, SyncService.class);
		startService(intent);
	}

	/**
	 * Any exception here is swallowed, so updateTimetablesData still goes on to show progress and
	 * start the sync.
	 */
	public void removeCurrentFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment fr = fragmentManager.findFragmentById(R.id.fragment_container);
			ft.remove(fr);
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * The remote flag comes from settings, and force_reload is always set for this sync.
	 */
	public void startRemoteSync() {
		Intent intent = new Intent(this, SyncService.class);
		intent.putExtra("remote_update", SettingsManager.hasNewRemoteVersion(this));
		intent.putExtra("force_reload", true);
		startService(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selection", selection);
		outState.putInt("oldSelection", oldSelection);
		outState.putBoolean("showDrawerIndicator", showDrawerIndicator);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Missing keys read as zero or false.
		selection = savedInstanceState.getInt("selection");
		oldSelection = savedInstanceState.getInt("oldSelection");
		showDrawerIndicator = savedInstanceState.getBoolean("showDrawerIndicator");
		updateDrawerIndicator();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only between onResume and onPause, so a sync that ends while the activity is
		// paused is caught by the container check below instead of by the event.
		EventBus.getDefault().register(this);
		// A sync still running after a pause or recreation keeps the progress view up.
		if (Utils.isServiceRunning(this, SyncService.class)) {
			showProgress();
		} else if (SettingsManager.isSyncDone(this)
				&& getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
			// A sync that finished while paused left no fragment open; show the selected option now.
			showTabs(true);
			Utils.showProgress(this, false);
			openSelectedOption(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}

	private void setupNavigationDrawer() {

		DrawerListAdapter adapter = new DrawerListAdapter(getSupportActionBar().getThemedContext(),
				getNavigationOptions(this));

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.setBackgroundColor(getResources().getColor(android.R.color.white));

		drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		navList = (ListView) findViewById(R.id.drawer);
		View listHeaderView = getLayoutInflater().inflate(R.layout.drawer_list_header, navList, false);
		// The header can't be selected, and it moves every option's list position down by one,
		// which is why selection is one-based.
		navList.addHeaderView(listHeaderView, null, false);

		navList.setAdapter(adapter);
		try {
			navList.setSelector(R.drawable.apptheme_list_selector_holo_light);
		} catch (Exception e) {
			Timber.e(e, e.getMessage());
		}
		drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.open, R.string.close) {

			float mPreviousOffset = 0f;

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				supportInvalidateOptionsMenu();
				// The click handler only stores the position. The fragment changes here, after the
				// drawer closes. Selection then returns to -1, so closing the drawer without a
				// click changes nothing.
				if (selection != -1) {
					openSelectedOption(false);
					selection = -1;
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				try {
					super.onDrawerSlide(drawerView, slideOffset);
					// Menu items hide as soon as the drawer moves open and come back once it moves
					// closed below the half-way point; offsets 0.2 then 0.4 hide them, and 0.6
					// then 0.45 show them again.
					if (slideOffset > mPreviousOffset && !hideMenuItems) {
						hideMenuItems = true;
						supportInvalidateOptionsMenu();
					} else if (mPreviousOffset > slideOffset && slideOffset < 0.5f && hideMenuItems) {
						hideMenuItems = false;
						supportInvalidateOptionsMenu();
					}
					mPreviousOffset = slideOffset;
				} catch (Exception e) {
					Timber.e(e, e.getMessage());
				}
			}
		};
		drawer.setDrawerListener(drawerToggle);

		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selection = position;
				drawer.closeDrawer(navList);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The update item exists only while settings report a new version.
		if (SettingsManager.hasNewVersion(this)) {
			menu.add(Menu.NONE, R.id.action_update, Menu.NONE, R.string.update_timetable);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(!hideMenuItems);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the home button first; while its indicator is disabled it does
		// not take it, and the home case below acts as back.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();

		switch (id) {
			case R.id.action_rate:
				showRateDialog();
				return true;

			case R.id.action_update:
				updateTimetablesData();
				return true;

			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Timber.d("@@ onBackPressed ");
		if (drawer.isDrawerOpen(navList)) {
			drawer.closeDrawer(navList);
		} else {
			// Stores the shown option so the next fresh start opens it; if none has been shown yet
			// it falls back to 1, the first option.
			SettingsManager.setNavigationIndex(getApplicationContext(), oldSelection == -1 ? 1 : oldSelection);
			super.onBackPressed();
		}
		// Read after the back press is handled, so the drawer indicator returns once the back
		// stack is empty.
		showDrawerIndicator = getSupportFragmentManager().getBackStackEntryCount() == 0;
		updateDrawerIndicator();
	}

	protected void showRateDialog() {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getPackageName()));
		startActivity(marketIntent);
	}

	private void setupRateDialog() {
		int count = SettingsManager.getStartCount(this);
		// While the stored count is below 1 the start is only counted; once it reaches 1, the
		// dialog is marked as shown and opened.
		if (count < 1) {
			SettingsManager.incrementStartCount(this);
		} else {
			SettingsManager.setRateDialogShown(this);
			RateDialog rateDialog = new RateDialog();
			rateDialog.show(getSupportFragmentManager(), "dialog_rate");
		}
	}

	private void showNewVersionDialog() {
		NewVersionDialog newVersionDialog = new NewVersionDialog();
		newVersionDialog.show(getSupportFragmentManager(), "dialog_new_version");
	}

	@Override
	public void openFragment(Fragment targetFragment, boolean stackAction) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		ft.replace(R.id.fragment_container, targetFragment);
		// Stacked fragments can be popped with back; unstacked ones replace the content outright
		// and bring back the drawer indicator.
		if (stackAction) {
			showDrawerIndicator = false;
			ft.addToBackStack(null);
		} else {
			showDrawerIndicator = true;
		}
		ft.commit();
		updateDrawerIndicator();
	}

	/**
	 * With internal true the option is rebuilt even when it is already shown, as after a sync;
	 * otherwise an unchanged choice does nothing. The back stack is cleared first so that back
	 * does not return into the previous option. For example, selection 2 maps to options[1], the
	 * favorites fragment.
	 */
	private void openSelectedOption(boolean internal) {
		if (selection == -1) {
			selection = oldSelection;
		}
		if (selection != oldSelection || internal) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			NavigationOption mNavOption = options[selection - 1];
			Fragment fragment = Fragment.instantiate(this, mNavOption.fragmentName);
			openFragment(fragment, false);
			oldSelection = selection;
			// Uses the list position, which counts the header, so the checked row matches the
			// option.
			navList.setItemChecked(selection, true);
		}
	}

	/**
	 * The current fragment is removed and progress shown before the remote sync starts;
	 * onEventMainThread reopens the selected option when SyncFinishedEvent arrives.
	 */
	public void updateTimetablesData() {
		removeCurrentFragment();
		showProgress();
		startRemoteSync();
	}

	private void updateDrawerIndicator() {
		drawerToggle.setDrawerIndicatorEnabled(showDrawerIndicator);
	}

	private NavigationOption[] getNavigationOptions(Context context) {
		// Built once and cached, so the drawer adapter and openSelectedOption index the same
		// array; its order fixes the option numbers.
		if (options == null) {
			options = new NavigationOption[]{
					new NavigationOption(context
							.getString(R.string.timetable), R.drawable.ic_drawer_timetable, HomeFragment.class
							.getName()),

					new NavigationOption(context
							.getString(R.string.favorites), R.drawable.ic_drawer_favorites, FavoritesFragment.class
							.getName())
			};
		}
		return options;
	}

	/**
	 * EventBus calls this on the main thread, so views can be changed here; after a first sync the
	 * drawer also opens to show the options.
	 */
	public void onEventMainThread(SyncFinishedEvent event) {
		showTabs(true);
		Utils.showProgress(this, false);
		openSelectedOption(true);
		if (drawer != null && event.isFirstSync()) {
			drawer.openDrawer(navList);
		}
	}

	public void showTabs(boolean show) {
		findViewById(R.id.tabs).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public class NavigationOption {
		String title;
		int icon;
		String fragmentName;

		NavigationOption(String title, int icon, String className) {
			this.title = title;
			this.icon = icon;
			fragmentName = className;
		}

		@Override
		public String toString() {
			return title;
		}
	}
}
