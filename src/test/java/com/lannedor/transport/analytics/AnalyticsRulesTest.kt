/*
 * Checks what the analytics layer writes to the log. A Timber tree planted before each test copies
 * every message into `logged`. A hand-made Clock reports the mutable `now`, so a test sets how
 * much time passes on a screen. ScreenTracker gets the FirebaseAnalyticsTracker and that clock;
 * tests drive it or the tracker directly and compare the captured lines. Bundle text is compared
 * after sorting its entries, so expected strings do not depend on the key order Bundle prints.
 */
package com.lannedor.transport.analytics

import analytics.FirebaseAnalyticsTracker
import analytics.LocationFixResult
import analytics.PermissionResult
import analytics.RemoveAdsClickedEvent
import analytics.RouteListModeChanged
import analytics.ScreenTracker

import androidx.test.core.app.ApplicationProvider
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AnalyticsRulesTest {

    private val logged = mutableListOf<String>()
    /**
     * Milliseconds since the epoch that the clock reports; a test moves it forward to simulate
     * time spent on a screen.
     */
    private var now = 1000L
    private val clock = object : Clock() {
        override fun getZone() = ZoneOffset.UTC
        override fun withZone(zone: java.time.ZoneId?) = this
        override fun instant(): Instant = Instant.ofEpochMilli(now)
    }
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logged += message
        }
    }
    private val tracker = FirebaseAnalyticsTracker(ApplicationProvider.getApplicationContext())

    /**
     * Planted before and uprooted after each test, so trees do not pile up and each test sees only
     * its own lines.
     */
    @Before fun plant() = Timber.plant(tree)

    @After fun uproot() = Timber.uproot(tree)

    @Test
    fun screenChangesReportLeaveWithDurationThenView() {
        val screens = ScreenTracker(tracker, clock)
        screens.trackScreen("home", null)
        // Entry was at 1000 ms, so moving to 4500 ms gives the duration_ms of 3500 expected in
        // screen_leave.
        now = 4500L
        // Repeating the current screen logs nothing: three calls produce only three lines, not
        // four.
        screens.trackScreen("home", null)
        // Switching screens logs a leave for home naming favorites as next_screen, then the entry;
        // the expected entry bundle keeps the Int count and has no key for the String value "x".
        screens.trackScreen("favorites", mapOf("favorite_stops_count" to 2, "favorite_routes_count" to "x"))
        assertEquals(3, logged.size)
        assertEquals("Analytics: screen_entered Bundle[{screen_name=home}]", logged[0])
        assertEquals(
            "Analytics: screen_leave Bundle[{duration_ms=3500, leave_reason=navigation, next_screen=favorites, screen_name=home}]",
            logged[1].sortedBundle(),
        )
        assertEquals("Analytics: screen_entered Bundle[{favorite_stops_count=2, screen_name=favorites}]", logged[2].sortedBundle())
    }

    @Test
    fun eventsMapToNamesAndFlagsToNumbers() {
        // Boolean flags are expected as 1 and 0 in the bundle.
        tracker.trackEvent(PermissionResult(true, false))
        // The "gps" source is expected to be logged as fused, and the null argument adds no key.
        tracker.trackEvent(LocationFixResult("success", "gps", 12L, null))
        tracker.trackEvent(RouteListModeChanged(true))
        // An event with no fields still logs, with an empty bundle.
        tracker.trackEvent(RemoveAdsClickedEvent)
        assertEquals(
            listOf(
                "Analytics: permission_result Bundle[{granted=1, permanently_denied=0}]",
                "Analytics: location_fix_result Bundle[{duration_ms=12, source=fused, status=success}]",
                "Analytics: route_list_mode_changed Bundle[{is_grid=1}]",
                "Analytics: remove_ads_clicked Bundle[{}]",
            ),
            logged.map { it.sortedBundle() },
        )
    }

    /**
     * Sorts the bundle entries: "X Bundle[{b=1, a=2}]" becomes "X Bundle[{a=2, b=1}]". Empty
     * pieces are filtered out, so "{}" comes back unchanged instead of gaining an empty entry.
     */
    private fun String.sortedBundle(): String {
        val head = substringBefore("{")
        val items = substringAfter("{").removeSuffix("}]").split(", ").filter { it.isNotEmpty() }.sorted()
        return head + "{" + items.joinToString(", ") + "}]"
    }
}
