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
import app.db.DatabaseProvider
import app.routes.RouteActions
import app.ui2.RouteUi
import com.google.android.material.tabs.TabLayout
import com.lannedor.transport.ads.InterstitialActivity
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.Trip
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.minsk.R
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

/** Route → stop list → stop timetable → trip schedule, on a few rows written through the DAOs. */
@RunWith(RobolectricTestRunner::class)
class RouteScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val route = Route2("r1", "12", "Station - Airport", "3", "")
    private lateinit var db: AppDatabase
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun writeRows() {
        // Robolectric binds services without a binder, on which Firebase Sessions' client fails
        // and the crash handler ends the process: here the sessions service is not bindable.
        shadowOf(context).declareComponentUnbindable(ComponentName(context, "com.google.firebase.sessions.SessionLifecycleService"))
        db = DatabaseProvider.getDatabase(context)
        background {
            db.routeDao.insertItems(listOf(route))
            db.calendarDao.insertItems(listOf(
                Calendar("work", true, true, true, true, true, false, false, 0L, Long.MAX_VALUE),
                Calendar("rest", false, false, false, false, false, true, true, 0L, Long.MAX_VALUE),
                Calendar("work2", true, true, true, true, true, false, false, 0L, Long.MAX_VALUE),
            ))
            db.tripDao.insertItems(listOf(
                Trip(1, "r1", "work", "", "a-b", null),
                Trip(2, "r1", "rest", "", "a-b", null),
                Trip(3, "r1", "work", "", "b-a", null),
                Trip(4, "r1", "work2", "", "a-b1", null),
                Trip(5, "r1", "rest", "", "a-b", null),
            ))
            db.timePackDao.insertItems(listOf(
                TimePack(1, listOf("s1", "s2", "s3"), listOf("Station", "Market", "Airport"), listOf("07:05", "07:15", "07:30")),
                TimePack(2, listOf("s1", "s2", "s3"), listOf("Station", "Market", "Airport"), listOf("09:40", "09:50", "10:05")),
                TimePack(3, listOf("s3", "s1"), listOf("Airport", "Station"), listOf("08:00", "08:30")),
                TimePack(4, listOf("s1", "s2", "s3"), listOf("Station", "Market", "Airport"), listOf("07:35", "07:45", "08:00")),
                TimePack(5, listOf("s1", "s2", "s3"), listOf("Station", "Market", "Airport"), listOf("24:55", "25:10", "25:20")),
            ))
        }
    }

    /**
     * The next test opens its own database. This one is left open: closing it cancels the live
     * data refreshes still running, and the crash handler ends the process on that.
     */
    @After
    fun forgetDatabase() {
        started.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        AppDatabase.INSTANCE = null
    }

    private fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun count(sql: String): Int = background { db.query(sql, null).use { it.moveToFirst(); it.getInt(0) } }

    /** Lets Room's background queries and the main looper run until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(context, cls)).setup().also { started += it }.get()

    private fun texts(list: RecyclerView, id: Int): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun routeTapGoesThroughTheInterstitialToTheStopList() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouteActions(home).openRoute(RouteUi("r1", "12", "Station - Airport", "3", ""))
        val routeTap = shadowOf(home).nextStartedActivity
        assertEquals(InterstitialActivity::class.java.name, routeTap.component!!.className)
        val interstitial = start(InterstitialActivity::class.java, routeTap)
        assertTrue(interstitial.isFinishing)
        val next = shadowOf(interstitial).nextStartedActivity
        assertEquals(StopListActivity::class.java.name, next.component!!.className)
        assertEquals(route, next.getSerializableExtra("route"))
    }

    @Test
    fun stopListShowsBothDirectionsTogglesTheFavouriteAndOpensAStop() {
        val activity = start(StopListActivity::class.java, Intent().putExtra("route", route))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter != null }
        assertEquals(listOf("Station", "Market", "Airport"), texts(list, R.id.txt_stop_title))

        shadowOf(activity).clickMenuItem(R.id.menu_route_direction)
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Airport", "Station"), texts(list, R.id.txt_stop_title))

        shadowOf(activity).clickMenuItem(R.id.menu_route_favorite)
        waitFor { count("SELECT COUNT(*) FROM route_favorites WHERE routeId = 'r1' AND isDirectionAB = 0") == 1 }
        val fragment = activity.supportFragmentManager.findFragmentByTag("fragment_stop_list") as app.ui.StopListFragment
        waitFor { fragment.isFavorite }
        shadowOf(activity).clickMenuItem(R.id.menu_route_favorite)
        waitFor { count("SELECT COUNT(*) FROM route_favorites") == 0 }

        val y = list.getChildAt(1).top + 10f
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StopActivity::class.java.name, next.component!!.className)
        assertEquals(Stop2("s1", "Station"), next.getSerializableExtra("stop"))
        assertEquals(false, next.getBooleanExtra("is_direction_ab", true))
    }

    @Test
    fun stopTimetableShowsHoursAndMinutesPerDayTabAndAMinuteOpensItsTrip() {
        val activity = start(StopActivity::class.java, Intent().putExtra("route", route)
            .putExtra("stop", Stop2("s2", "Market")).putExtra("is_direction_ab", true))
        val pager = activity.findViewById<ViewPager>(R.id.stop_pager)
        waitFor { pager.adapter != null }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Mon–Fri (working days)", "Sat and Sun"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        fun rows(page: Int): List<String> {
            pager.currentItem = page
            val list = activity.supportFragmentManager.fragments.filterIsInstance<app.ui.TimetableFragment>()
                .single { it.requireArguments().getInt("position") == page }.requireView() as RecyclerView
            waitFor { list.adapter != null }
            return texts(list, R.id.txt_hour).zip(texts(list, R.id.txt_minutes)) { h, m -> "$h: ${m.trim()}" }
        }
        // calendars with the same days share a tab; one row an hour; hours past 24 wrap
        assertEquals(listOf("9: 50", "1: 10"), rows(1))
        assertEquals(listOf("7: 15    45"), rows(0))

        shadowOf(activity).clickMenuItem(R.id.menu_stop_favorite)
        waitFor { count("SELECT COUNT(*) FROM stop_favorites WHERE routeId = 'r1' AND stopId = 's2' AND isDirectionAB = 1") == 1 }
        val stopFragment = activity.supportFragmentManager.findFragmentByTag("fragment_stop") as app.ui.StopFragment
        waitFor { stopFragment.isFavorite }
        shadowOf(activity).clickMenuItem(R.id.menu_stop_favorite)
        waitFor { count("SELECT COUNT(*) FROM stop_favorites") == 0 }

        val list = activity.supportFragmentManager.fragments.filterIsInstance<app.ui.TimetableFragment>()
            .single { it.requireArguments().getInt("position") == 0 }.requireView() as RecyclerView
        val minutes = list.getChildAt(0).findViewById<TextView>(R.id.txt_minutes)
        (minutes.text as Spanned).getSpans(0, minutes.text.length, ClickableSpan::class.java)[0].onClick(minutes)
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RouteAllStopScheduleActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("trip_id", 0))
        assertEquals("s2", next.getStringExtra("stop_id"))
    }

    @Test
    fun tripScheduleListsItsStopsAndTimesAndClosesFromTheMenu() {
        val activity = start(RouteAllStopScheduleActivity::class.java, Intent().putExtra("route", route)
            .putExtra("stop_id", "s2").putExtra("trip_id", 1).putExtra("toolbar_color", 0xFF1E88E5.toInt()))
        waitFor { activity.binding.recyclerView.adapter != null }
        assertEquals("Station -", activity.binding.header.firstStopText.text.toString())
        assertEquals("Airport", activity.binding.header.lastStopText.text.toString())
        val list = activity.binding.recyclerView
        assertEquals(listOf("Station", "Market", "Airport", " "), texts(list, R.id.txt_stop_name))
        assertEquals(listOf("07:05", "07:15", "07:30", " "), texts(list, R.id.txt_time))

        shadowOf(activity).clickMenuItem(R.id.menu_close)
        assertTrue(activity.isFinishing)
    }
}
