/*
 * Starts the app process. onCreate copies saved settings from the "PREF_TRANSPORT" preferences
 * (dark theme, grid list mode, no-ads) into shared state holders. It then plants a Timber debug
 * tree, opens the database, sets up analytics and a lifecycle observer, subscribes once to a
 * messaging topic, and may queue a one-time stop-times job. The companion keeps the running
 * instance and offers static helpers. Those helpers need onCreate to have set instance and
 * analytics first: trackScreen and logEvent return early before that, while services and isTablet
 * use instance!! and throw.
 */
package com.lannedor.transport

import ads.AdsState
import analytics.ScreenTracker
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import app.db.DatabaseProvider
import com.lannedor.transport.minsk.R
import com.lannedor.transport.service.StopTimePopulateWorker
import com.lannedor.transport.service.SyncWorker
import component.AppComponent
import component.AppLifecycleObserver
import component.Hilt_TransportApplication
import javax.inject.Provider
import app.transport.theme.ThemeState
import timber.log.Timber
import app.ui.RouteListModeState
import app.ui.getLocalVersion
import app.ui.setSyncFlag
import util.SyncPrefs
import java.util.Collections

class TransportApplication : Hilt_TransportApplication() {

	/**
	 * Lateinit. trackScreen reads it through instance, and reading it before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var trackerProvider: Provider<ScreenTracker>
	/**
	 * Only onCreate writes this, setting it to true when the "no_ads" preference is true; nothing
	 * here sets it back to false.
	 */
	var noAds = false
	lateinit var fallbackProvider: Provider<ScreenTracker>

	override fun onCreate() {
		super.onCreate()

		// Read before any activity starts so that ThemeState and AppCompat's night mode agree; a
		// missing key means light mode.
		val isDarkTheme = applicationContext.getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE)
			.getBoolean("dark_theme", false)
		ThemeState.darkTheme.value = isDarkTheme
		AppCompatDelegate.setDefaultNightMode(if (isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)

		val isTransportListIsGrid = applicationContext.getSharedPreferences(
			"PREF_TRANSPORT",
			MODE_PRIVATE
		)
			.getBoolean("is_transport_list_is_grid", false)
		RouteListModeState.isGrid.value = isTransportListIsGrid

		Timber.plant(Timber.DebugTree())
		val context: Context = applicationContext
		DatabaseProvider.getDatabase(context)
		// logEvent does nothing until analytics has been assigned here.
		analytics = FirebaseAnalytics.getInstance(this)
		ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(this))

		// The "fcm_subscribed" flag is written only after subscribeToTopic returns without
		// throwing. On any exception the error is logged and the flag stays false, so the next
		// start tries again.
		try {
			val subscribed = applicationContext.getSharedPreferences(
				"PREF_TRANSPORT",
				MODE_PRIVATE
			).getBoolean("fcm_subscribed", false)
			if (!subscribed) {
				FirebaseApp.initializeApp(applicationContext)
				FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.firebase_topic))
				applicationContext.getSharedPreferences(
					"PREF_TRANSPORT",
					MODE_PRIVATE
				).edit { putBoolean("fcm_subscribed", true) }
			}
		} catch (e: Exception) {
			Timber.e(e)
		}

		if (getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE).getBoolean("no_ads", false)) {
			noAds = true

			AdsState.adsDisabled.value = true
		}

		resources.getBoolean(R.bool.tablet)

		// Assigned after all the setup above, so trackScreen ignores calls until this point.
		instance = this

		// Populate stop times table in background if that has not been done yet
		if (getLocalVersion(this) > 0 && !getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE).getBoolean("stop_times_populated", false)) {
			setSyncFlag(this, false)
			WorkManager.getInstance(this)
				.enqueueUniqueWork(
					"stop_times_populate",
					ExistingWorkPolicy.REPLACE,
					Collections.singletonList(OneTimeWorkRequest.from(StopTimePopulateWorker::class.java))
				)
		}
	}

	companion object {

		/** The application's dependency graph, for the screens that are not injected. */
		internal val services: AppComponent get() = instance!!.generatedComponent() as AppComponent

		var analytics: FirebaseAnalytics? = null
		val screenNames = HashMap<String, String>()

		init {
			screenNames["mc.t"] = "stop_list"
			screenNames["mc.r"] = "stop_detail"
			screenNames["route_schedule"] = "route_schedule"
		}

		var instance: TransportApplication? = null

		@JvmStatic
		fun trackScreen(screenName: String) {
			// For example, "mc.t" is reported as "stop_list", while a key not in screenNames, such
			// as "settings", only logs a warning.
			if (null == instance) return
			val name = screenNames[screenName]
			if (null == name) {
				Timber.w(screenName)
				return
			}
			instance!!.trackerProvider.get().trackScreen(name, null)
		}

		/**
		 * Fire a Firebase Analytics event.
		 */
		@JvmStatic
		fun logEvent(event: String, value: String?) {
			// The value goes into the bundle under the "event" key; a null value is stored as
			// null, not skipped.
			if (null == analytics) return
			val params = Bundle()
			params.putString("event", value)
			analytics!!.logEvent(event, params)
		}

		/**
		 * Whether the device uses the tablet resources (R.bool.tablet); the older banner code picks
		 * its image by it.
		 */
		fun isTablet(): Boolean = instance!!.resources.getBoolean(R.bool.tablet)

		/**
		 * Enqueue a one-time background sync, unless sync is disabled.
		 */
		@JvmStatic
		fun scheduleSync(context: Context) {
			if (SyncPrefs.isSyncDisabled(context)) return

			val constraints = Constraints.Builder()
				.setRequiredNetworkType(NetworkType.CONNECTED)
				.build()
			val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
				.setConstraints(constraints)
				.addTag("sync")
				.build()
			// With KEEP, a new request is dropped while unique work named "sync" is pending or
			// running, so repeated calls do not stack. The CONNECTED constraint holds the work
			// until a network is available.
			WorkManager.getInstance(context)
				.beginUniqueWork(
					"sync",
					ExistingWorkPolicy.KEEP,
					Collections.singletonList(request)
				)
				.enqueue()
		}
	}
}
