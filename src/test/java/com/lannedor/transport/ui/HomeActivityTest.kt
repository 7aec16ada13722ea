/*
 * Exercises the View-based home activity and its fragments under Robolectric, loading the
 * timetable by running the SyncService intent the activity starts. waitFor alternates idling the
 * main looper with 20 ms sleeps. rows reaches through the HomeFragment's child list fragments,
 * picks the page for one transport type and layout, and reads each visible row's text views. Each
 * test builds its own activity and destroys it at the end, and the route assertions read the rows
 * of the bundled timetable.
 */
package com.lannedor.transport.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.lannedor.transport.consent.ConsentController
import com.lannedor.transport.db.DatabaseHelper
import com.lannedor.transport.minsk.R
import com.lannedor.transport.service.SyncService
import com.lannedor.transport.service.runIntentService
import com.lannedor.transport.util.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Up to 500 rounds, about 10 s of sleep, before failing with the named thing; the looper is
     * idled before each check so posted UI work lands first.
     */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    /** The route rows a list page shows once loaded: "number name" (list) or "number" (grid). */
    private fun rows(activity: HomeActivity, type: String, grid: Boolean) = waitFor("$type routes") {
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? HomeFragment)?.childFragmentManager?.fragments.orEmpty()
            .filterIsInstance<TransportNumberListFragment>()
            .filter { it.arguments?.getString("transport_type") == type }
            .map { it.view as RecyclerView }
            .firstOrNull { it.adapter != null && (it.layoutManager is GridLayoutManager) == grid && it.childCount > 0 }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it).texts() } }

    /**
     * Rows carry only some of these ids: a list row gives "number name", a grid row only its
     * number, and a favourite row uses the favourite ids. Absent views are skipped and the rest
     * joined with spaces.
     */
    private fun View.texts(): String = listOf(R.id.txt_transport_number, R.id.txt_transport_name, R.id.txt_favorite_route_number, R.id.txt_favorite_route_name)
        .mapNotNull { findViewById<TextView>(it)?.text }.joinToString(" ")

    @Test
    fun startLoadsTheBundledTimetableIntoRouteTabsThenFavouritesAndRating() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        // The first service the activity starts is the sync.
        val sync = shadowOf(activity).nextStartedService
        assertEquals(SyncService::class.java.name, sync.component!!.className)
        // The service is run on the captured intent, and the lambda looks up the HomeFragment in
        // the container.
        runIntentService(SyncService::class.java, sync) { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? HomeFragment }

        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Tab titles live in each tab's custom TextView, not in the tab's own text.
        assertEquals(listOf("Bus", "Trolleybus", "Tram"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        // rows waits for a bus page that uses a non-grid layout and has rows laid out.
        assertEquals(listOf("1 Railway Station - Yakub Kolas Square", "2 Independence Square - Victory Square"), rows(activity, "bus", grid = false))
        assertEquals(listOf("5 Lenin Street - Yakub Kolas Square"), rows(activity, "tram", grid = false))

        shadowOf(activity).clickMenuItem(R.id.menu_change_list_view)
        // After the menu toggle the bus page is read again, this time waiting for a grid layout,
        // whose rows show the number alone.
        assertEquals(listOf("1", "2"), rows(activity, "bus", grid = true))

        shadowOf(activity).clickMenuItem(R.id.action_rate)
        // Rating opens the store page of the app's own package through a market URI.
        assertEquals("market://details?id=com.lannedor.transport.minsk", shadowOf(activity).nextStartedActivity.dataString)

        // getHelper and releaseHelper are paired in finally, so the helper's reference count stays
        // balanced even if the update throws.
        val helper = OpenHelperManager.getHelper(activity, DatabaseHelper::class.java)
        try {
            // Marks route 5's a-b direction as a favourite directly in the database.
            helper.routeDao.updateBuilder().apply { where().eq("number", "5").and().eq("routeType", "a-b"); updateColumnValue("isFavorite", true) }.update()
        } finally { OpenHelperManager.releaseHelper() }
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is opened without animation and the looper idled, so the drawer list has its
        // children before one is clicked.
        drawerLayout.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        val drawer = activity.findViewById<ListView>(R.id.drawer)
        // Clicks the third drawer item, which the wait below expects to put a FavoritesFragment in
        // the container.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2)
        drawerLayout.closeDrawer(GravityCompat.START, false) // the close animation's end
        val favourites = waitFor("favourites") { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? FavoritesFragment }
        val routes = waitFor("favourite routes") {
            // The favourites page holds child fragments; the first whose recycler view has rows is
            // taken.
            favourites.childFragmentManager.fragments.mapNotNull { (it.view as? View)?.findViewById<RecyclerView>(R.id.recycler_view) }
                .firstOrNull { it.childCount > 0 }
        }
        // The favourite row shows the same "number name" text as the route list.
        assertEquals("5 Lenin Street - Yakub Kolas Square", routes.getChildAt(0).texts())

        // An update after the drawer closed reopens the favourites once the sync finishes.
        shadowOf(activity).clickMenuItem(R.id.action_update)
        // nextStartedService yields the update's sync intent.
        val update = shadowOf(activity).nextStartedService
        // The wait is on a FavoritesFragment being back in the container after the sync.
        runIntentService(SyncService::class.java, update) { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? FavoritesFragment }
        controller.pause().stop().destroy()
    }

    @Test
    fun aFirstSyncFinishedWhilePausedShowsTheTabsOnResume() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val sync = shadowOf(activity).nextStartedService
        // Paused before the sync runs, so its completion arrives while the activity is not
        // resumed.
        controller.pause()
        // The wait is on the stored sync-done flag, as no tabs are shown while paused.
        runIntentService(SyncService::class.java, sync) { SettingsManager.isSyncDone(activity).takeIf { it } }
        controller.resume()
        // The tabs appear with the bus routes once the activity resumes.
        assertEquals(listOf("1 Railway Station - Yakub Kolas Square", "2 Independence Square - Victory Square"), rows(activity, "bus", grid = false))
        controller.pause().stop().destroy()
    }

    @Test
    fun consentSheetRecordsTheChoiceAndShowsTheBanner() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        // Shows the consent sheet explicitly on the running activity.
        ConsentController.setupConsent(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is the latest dialog; its OK button is clicked, and the idle lets the result
        // run.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The choice is stored under "gdpr" in the app's shared preferences file.
        assertTrue(activity.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).getBoolean("gdpr", false))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner).visibility)
        controller.pause().stop().destroy()
    }
}
