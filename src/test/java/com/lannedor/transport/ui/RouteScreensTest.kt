/*
 * Robolectric tests that walk the route screens on the bundled timetable, from a route list or a
 * route action through the stop list and a stop's timetable to one trip's schedule. Before each
 * test, SyncService2 runs until the stop_times_populated preference turns true, and the shared
 * database is then fetched. Screens are opened through start(), which records each controller so
 * forgetDatabase can tear it down. Each step asserts the intent a screen starts rather than
 * following it. Where a test goes on, it starts the next screen by hand with that captured intent.
 * waitFor polls the main looper while Room's queries finish, and texts lays a list out so its rows
 * can be read.
 */
package com.lannedor.transport.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.db.DatabaseProvider
import app.routes.RouteActions
import app.ui2.RouteUi
import com.google.android.material.tabs.TabLayout
import com.lannedor.transport.ads.InterstitialActivity
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.minsk.R
import com.lannedor.transport.service.SyncService
import com.lannedor.transport.service.SyncService2
import com.lannedor.transport.util.SettingsManager
import com.lannedor.transport.service.runIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.Executors

/** Route (of the home or the older home) → stop list → stop timetable → trip schedule, on the bundled timetables as the app's local loads store them. */
@RunWith(RobolectricTestRunner::class)
class RouteScreensTest {
    /**
     * The application context, shared by every helper and service run below.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Same values as the RouteUi passed to openRoute in
     * routeTapGoesThroughTheInterstitialToTheStopList, whose last assertion compares the forwarded
     * extra with this object.
     */
    private val route = Route2("bus1", "1", "Railway Station - Yakub Kolas Square", "3", "#1E88E5")
    /**
     * Set in loadBundledTimetable once the load has run; count() queries it.
     */
    private lateinit var db: AppDatabase
    /**
     * Every controller built by start(), kept so forgetDatabase can pause, stop and destroy each
     * one.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun loadBundledTimetable() {
        // Robolectric binds services without a binder, on which Firebase Sessions' client fails
        // and the crash handler ends the process: here the sessions service is not bindable.
        shadowOf(context).declareComponentUnbindable(ComponentName(context, "com.google.firebase.sessions.SessionLifecycleService"))
        // Set up before the sync service runs so any work it enqueues finds a WorkManager;
        // SynchronousExecutor runs that work on the thread that enqueues it.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The block gives null until the stop_times_populated preference is true, and true after;
        // takeIf turns false into null.
        runIntentService(SyncService2::class.java, Intent(context, SyncService2::class.java)) {
            context.getSharedPreferences("PREF_TRANSPORT", 0).getBoolean("stop_times_populated", false).takeIf { it }
        }
        db = DatabaseProvider.getDatabase(context)
    }

    /**
     * The next test opens its own database. This one is left open: closing it cancels the live
     * data refreshes still running, and the crash handler ends the process on that.
     */
    @After
    fun forgetDatabase() {
        // Reverses the create-start-resume that setup() performed, in lifecycle order.
        started.forEach { it.pause().stop().destroy() }
        // Runs what the teardown posted to the main thread before the static instance is dropped.
        shadowOf(Looper.getMainLooper()).idle()
        AppDatabase.INSTANCE = null
    }

    /**
     * Runs block on a fresh single-thread executor and waits for it, because Room rejects queries
     * made on the main thread by default; an exception in block comes back wrapped in an
     * ExecutionException.
     */
    private fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * A COUNT(*) query yields exactly one row, so the first column of the first row is the answer;
     * use closes the cursor.
     */
    private fun count(sql: String): Int = background { db.query(sql, null).use { it.moveToFirst(); it.getInt(0) } }

    /** Lets Room's background queries and the main looper run until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // At most 200 rounds of 20 ms sleep, about four seconds plus idling, before giving up.
        repeat(200) {
            // Delivers results posted to the main thread first, so done sees them.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * setClass overwrites the intent's component, so an intent captured from nextStartedActivity
     * can be passed straight in.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(context, cls)).setup().also { started += it }.get()

    private fun texts(list: RecyclerView, id: Int): List<String> {
        // measure with 0 is an unspecified size; the 1080 by 4000 layout makes the RecyclerView
        // create rows for what fits, and only those laid-out children are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** A finger on a row of [list]: down and up, then the gesture detector's tap timeout. */
    private fun tapRow(list: RecyclerView, row: Int) {
        // 10 px below the row's top, so the touch lands inside that row.
        val y = list.getChildAt(row).top + 10f
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // Same point, 50 ms after the down, so the detector sees a tap rather than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun olderHomeRouteTapOpensThatRoutesStopList() {
        // This older home reads the data of the older SyncService, so that service also runs until
        // SettingsManager reports its sync done.
        runIntentService(SyncService::class.java, Intent(context, SyncService::class.java)) { SettingsManager.isSyncDone(context).takeIf { it } }
        val home = start(HomeActivity::class.java, Intent())
        val routes = home.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { routes.adapter != null }
        // Row 0 is the first route in the list.
        tapRow(routes, 0)
        val tap = shadowOf(home).nextStartedActivity
        assertEquals(StopListActivity::class.java.name, tap.component!!.className)
        // Robolectric records the started intent without launching it, so the stop list is started
        // here with that intent.
        val stopList = start(StopListActivity::class.java, tap).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { stopList.adapter != null }
        assertEquals(listOf("Railway Station", "Independence Square", "Lenin Street", "October Square", "Victory Square", "Yakub Kolas Square"),
            texts(stopList, R.id.txt_stop_title))
    }

    @Test
    fun routeTapGoesThroughTheInterstitialToTheStopList() {
        // A plain Activity is enough to host RouteActions; the home screen itself is not needed.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouteActions(home).openRoute(RouteUi("bus1", "1", "Railway Station - Yakub Kolas Square", "3", "#1E88E5"))
        val routeTap = shadowOf(home).nextStartedActivity
        assertEquals(InterstitialActivity::class.java.name, routeTap.component!!.className)
        val interstitial = start(InterstitialActivity::class.java, routeTap)
        // The interstitial screen has finished itself by the end of setup, having started the next
        // screen.
        assertTrue(interstitial.isFinishing)
        val next = shadowOf(interstitial).nextStartedActivity
        assertEquals(StopListActivity::class.java.name, next.component!!.className)
        assertEquals(route, next.getSerializableExtra("route"))
    }

    @Test
    fun stopListShowsBothDirectionsTogglesTheFavouriteAndOpensAStop() {
        // Without an is_direction_ab extra the list shows the first direction, railway station
        // first.
        val activity = start(StopListActivity::class.java, Intent().putExtra("route", route))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter != null }
        val stops = listOf("Railway Station", "Independence Square", "Lenin Street", "October Square", "Victory Square", "Yakub Kolas Square")
        assertEquals(stops, texts(list, R.id.txt_stop_title))

        shadowOf(activity).clickMenuItem(R.id.menu_route_direction)
        // The direction reload is asynchronous, so the wait lasts until the first row is the
        // former last stop.
        waitFor { texts(list, R.id.txt_stop_title).firstOrNull() == stops.last() }
        assertEquals(stops.reversed(), texts(list, R.id.txt_stop_title))

        shadowOf(activity).clickMenuItem(R.id.menu_route_favorite)
        // isDirectionAB = 0 because the direction was switched just before.
        waitFor { count("SELECT COUNT(*) FROM route_favorites WHERE routeId = 'bus1' AND isDirectionAB = 0") == 1 }
        val fragment = activity.supportFragmentManager.findFragmentByTag("fragment_stop_list") as app.ui.StopListFragment
        // Waits until the fragment reflects the saved favourite, so that the second click removes
        // it rather than adding it again.
        waitFor { fragment.isFavorite }
        shadowOf(activity).clickMenuItem(R.id.menu_route_favorite)
        waitFor { count("SELECT COUNT(*) FROM route_favorites") == 0 }

        // Row 1 of the reversed list is Victory Square, stop s5.
        tapRow(list, 1)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StopActivity::class.java.name, next.component!!.className)
        assertEquals(Stop2("s5", "Victory Square"), next.getSerializableExtra("stop"))
        // The default of true means the false read here was put there by the stop list.
        assertEquals(false, next.getBooleanExtra("is_direction_ab", true))
    }

    @Test
    fun stopTimetableShowsHoursAndMinutesPerDayTabAndAMinuteOpensItsTrip() {
        val nightRoute = Route2("nightbusN1", "N1", "Independence Square - Yakub Kolas Square", "0", "#546E7A")
        val activity = start(StopActivity::class.java, Intent().putExtra("route", nightRoute)
            .putExtra("stop", Stop2("s4", "October Square")).putExtra("is_direction_ab", true))
        val pager = activity.findViewById<ViewPager>(R.id.stop_pager)
        waitFor { pager.adapter != null }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Two day tabs: working days, then the weekend.
        assertEquals(listOf("Mon–Fri (working days)", "Sat and Sun"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Shows a page, finds the TimetableFragment whose position argument is that page, and zips
        // its hour and minutes columns into rows such as "0: 04    34".
        fun rows(page: Int): List<String> {
            pager.currentItem = page
            val list = activity.supportFragmentManager.fragments.filterIsInstance<app.ui.TimetableFragment>()
                .single { it.requireArguments().getInt("position") == page }.requireView() as RecyclerView
            waitFor { list.adapter != null }
            return texts(list, R.id.txt_hour).zip(texts(list, R.id.txt_minutes)) { h, m -> "$h: ${m.trim()}" }
        }
        // one row an hour, in the order of the times' text: the night route's small hours first
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 22, 23).map { "$it: 04" }, rows(1))
        // Working days run at :04 and :34 each hour from 0 to 5, once at 6:04, then twice at 22
        // and 23.
        assertEquals(listOf(0, 1, 2, 3, 4, 5).map { "$it: 04    34" } + listOf("6: 04", "22: 04    34", "23: 04    34"), rows(0))

        shadowOf(activity).clickMenuItem(R.id.menu_stop_favorite)
        waitFor { count("SELECT COUNT(*) FROM stop_favorites WHERE routeId = 'nightbusN1' AND stopId = 's4' AND isDirectionAB = 1") == 1 }
        val stopFragment = activity.supportFragmentManager.findFragmentByTag("fragment_stop") as app.ui.StopFragment
        // As with the route favourite, the second click must wait until the fragment knows the
        // stop is saved.
        waitFor { stopFragment.isFavorite }
        shadowOf(activity).clickMenuItem(R.id.menu_stop_favorite)
        waitFor { count("SELECT COUNT(*) FROM stop_favorites") == 0 }

        // Page 0 is the current page again after rows(0).
        val list = activity.supportFragmentManager.fragments.filterIsInstance<app.ui.TimetableFragment>()
            .single { it.requireArguments().getInt("position") == 0 }.requireView() as RecyclerView
        // Row 0 of working days is hour 0; its first clickable span is one minute of that hour.
        val minutes = list.getChildAt(0).findViewById<TextView>(R.id.txt_minutes)
        (minutes.text as Spanned).getSpans(0, minutes.text.length, ClickableSpan::class.java)[0].onClick(minutes)
        // Lets the work started by the click reach the started intent.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RouteAllStopScheduleActivity::class.java.name, next.component!!.className)
        // getIntExtra's default is 0, so any other value shows the extra was set.
        assertEquals(255, next.getIntExtra("trip_id", 0))
        assertEquals("s4", next.getStringExtra("stop_id"))
    }

    @Test
    fun tripScheduleListsItsStopsAndTimesAndClosesFromTheMenu() {
        // 0xFF1E88E5 is too large for an Int literal in Kotlin, so it is a Long and toInt gives
        // the opaque ARGB form of the route colour.
        val activity = start(RouteAllStopScheduleActivity::class.java, Intent().putExtra("route", route)
            .putExtra("stop_id", "s2").putExtra("trip_id", 1).putExtra("toolbar_color", 0xFF1E88E5.toInt()))
        waitFor { activity.binding.recyclerView.adapter != null }
        // The first stop's text carries a trailing " -" before the last stop.
        assertEquals("Railway Station -", activity.binding.header.firstStopText.text.toString())
        assertEquals("Yakub Kolas Square", activity.binding.header.lastStopText.text.toString())
        val list = activity.binding.recyclerView
        // Seven rows: the six stops and a last row whose name and time are a single space.
        assertEquals(listOf("Railway Station", "Independence Square", "Lenin Street", "October Square", "Victory Square", "Yakub Kolas Square", " "),
            texts(list, R.id.txt_stop_name))
        // Each stop is four minutes after the one before, from 06:00.
        assertEquals(listOf("06:00", "06:04", "06:08", "06:12", "06:16", "06:20", " "), texts(list, R.id.txt_time))

        // The close menu item finishes the trip schedule screen.
        shadowOf(activity).clickMenuItem(R.id.menu_close)
        assertTrue(activity.isFinishing)
    }
}
