/*
 * Exercises the Room database from DatabaseProvider on Robolectric's SQLite. It runs a migration
 * from a hand-built version-1 file, then tests the DAOs for routes, stops, time packs, stop times,
 * trips, calendars, favourites and route stops. Blocking calls and Flow reads run on
 * Dispatchers.IO through io. LiveData queries are read with await, which pumps the main looper
 * until a value arrives. The shared instance is closed and cleared after every test, so the next
 * test does not get a closed database.
 */
package com.lannedor.transport.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.db.DatabaseProvider
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.FavoriteRoute
import com.lannedor.transport.data.FavoriteStop
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.StopTime
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the migration test can write its version-1 file before the database is first
     * opened.
     */
    private val db by lazy { DatabaseProvider.getDatabase(context) }

    @After
    fun close() {
        AppDatabase.INSTANCE?.close()
        AppDatabase.INSTANCE = null
    }

    /** Room refuses blocking queries on the main thread, which is the test thread here. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Observes until the first value is delivered, idling the main looper and sleeping 10 ms per
     * round for at most 500 rounds, about 5 s. It returns null both for a null value and on
     * timeout, and it removes the observer afterwards.
     */
    private fun <T> LiveData<T>.await(): T? {
        var seen = false
        var value: T? = null
        val observer = Observer<T> { seen = true; value = it }
        observeForever(observer)
        repeat(500) { if (!seen) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        removeObserver(observer)
        return value
    }

    private fun route(id: String, shortName: String, type: String) = Route2(id, shortName, "$id start - $id end", type, "")
    /**
     * Coordinates are set after construction and may be null, for stops with no position.
     */
    private fun stop(id: String, lat: Double?, lon: Double?) = Stop2(id, "Stop $id").apply { this.lat = lat; this.lon = lon }
    /**
     * A Monday-to-Friday calendar valid from start to end.
     */
    private fun week(id: String, start: Long, end: Long) = Calendar(id, true, true, true, true, true, false, false, start, end)

    @Test
    fun migratesAVersion1DatabaseToVersion7() {
        // Writes the version-1 schema by hand into the file Room will open, with one trips row,
        // and sets the version to 1 so opening it must migrate.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("transport-database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE routes (id TEXT PRIMARY KEY)")
            it.execSQL("CREATE TABLE `stops` (`id` TEXT NOT NULL, `name` TEXT, `lat` REAL, `lon` REAL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `trips` (`id` INTEGER NOT NULL, `routeId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `blockId` TEXT NOT NULL, `direction` TEXT NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `calendar` (`serviceId_` TEXT NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, PRIMARY KEY(`serviceId_`))")
            it.execSQL("CREATE TABLE `time_packs` (`tripId` INTEGER NOT NULL, `stops` TEXT NOT NULL, `stopNames` TEXT, `times` TEXT NOT NULL, PRIMARY KEY(`tripId`))")
            it.execSQL("CREATE TABLE `route_favorites` (`routeId` TEXT NOT NULL, `isDirectionAB` INTEGER NOT NULL, PRIMARY KEY(`routeId`, `isDirectionAB`))")
            it.execSQL("CREATE TABLE `stop_favorites` (`routeId` TEXT NOT NULL, `stopId` TEXT NOT NULL, `isDirectionAB` INTEGER NOT NULL, PRIMARY KEY(`routeId`, `stopId`, `isDirectionAB`))")
            it.execSQL("INSERT INTO trips VALUES (7, 'r1', 'svc', 'b', 'a-b')")
            it.version = 1
        }
        // The first DAO call opens the database and runs the migrations; lastStopId can be written
        // and read back only once that column exists.
        io { db.tripDao.updateLastStopId(7, "s9") }
        assertEquals(listOf("s9"), io { db.openHelper.readableDatabase.query("SELECT lastStopId FROM trips").use { c -> c.moveToFirst(); listOf(c.getString(0)) } })
        assertEquals(7, db.openHelper.readableDatabase.version)
    }

    @Test
    fun routesAreReplacedAndListedByTypeInOrder() {
        // The second insert replaces the whole set: only three routes remain afterwards, so "old"
        // is gone.
        io { db.routeDao.insertData(listOf(route("old", "1", "3"))) }
        io { db.routeDao.insertData(listOf(route("b10", "10", "3"), route("t2", "2", "800"), route("b9", "9", "3"))) }
        // Within a type the order is numeric by short name, with 9 before 10, not text order.
        assertEquals(listOf("b9", "b10"), io { db.routeDao.loadByTypeFlow("3").first() }.map { it.id })
        // The full list comes back as b10, b9, t2, a different order from the typed list above.
        assertEquals(listOf("b10", "b9", "t2"), io { db.routeDao.loadAllOrderedFlow().first() }.map { it.id })
        assertEquals(3, db.routeDao.loadAll().await()!!.size)
    }

    @Test
    fun stopsInBoundsAndNamesById() {
        io { db.stopDao.insertData(listOf(stop("in", 53.9, 27.5), stop("out", 54.5, 27.5), stop("edge", 54.0, 27.0), stop("none", null, null))) }
        // Bounds include their edges, so "edge" at exactly 54.0, 27.0 is returned, while a stop
        // with null coordinates never is.
        assertEquals(setOf("in", "edge"), io { db.stopDao.loadInBoundsFlow(53.8, 54.0, 27.0, 27.6).first() }.map { it.id }.toSet())
        assertEquals(53.9, io { db.stopDao.loadInBoundsFlow(53.8, 53.95, 27.0, 27.6).first() }.single().lat!!, 0.0)
        // Unknown ids are skipped rather than returned as empty rows.
        assertEquals(listOf("Stop in"), io { db.stopDao.getNamesByIds(listOf("in", "missing")) }.map { it.name })
    }

    @Test
    fun timePacksBecomeStopTimesAndDeparturesBetweenTwoTimes() {
        io {
            db.routeDao.insertData(listOf(route("r1", "5", "3")))
            db.stopDao.insertData(listOf(stop("s1", 1.0, 1.0), stop("s3", 1.0, 1.0)))
            db.tripDao.insertData(listOf(Trip(1, "r1", "svc", "b", "a-b"), Trip(2, "r1", "off", "b", "a-b")))
            db.timePackDao.insertData(listOf(TimePack(1, listOf("s1", "s2", "s3"), listOf("A", "B", "C"), listOf("8:00", "8:10", "8:20")),
                TimePack(2, listOf("s2", "s3"), null, listOf("bad", "8:15"))))
        }
        val packs = io { db.timePackDao.loadBatch(5, 0) }
        assertEquals(listOf(1, 2), packs.map { it.tripId })
        assertEquals(TimePack(1, listOf("s1", "s2", "s3"), listOf("A", "B", "C"), listOf("8:00", "8:10", "8:20")), db.timePackDao.loadByTrip(1).await())
        assertNull(db.timePackDao.loadByTrip(3).await())
        // The last stop is no departure, and an unreadable time gives none either.
        assertEquals(listOf(StopTime(1, "s1", 0, 28800), StopTime(1, "s2", 1, 29400)), packs[0].generateStopTimes())
        // Times become seconds after midnight together with the stop's position: 8:00 is 28800 at
        // 0 and 8:10 is 29400 at 1. Pack 2's only readable time sits at its last stop, so it
        // yields nothing at all.
        assertEquals(emptyList<StopTime>(), packs[1].generateStopTimes())
        io {
            db.stopTimeDao.insertAll(packs.flatMap { it.generateStopTimes() })
            // Each trip's lastStopId is set to its pack's final stop; the departure below reports
            // "Stop s3", the name of trip 1's recorded last stop.
            packs.forEach { db.tripDao.updateLastStopId(it.tripId, it.stops.last()) }
        }
        // The window includes its upper end: the 29400 departure at s2 is found, and a window
        // starting one second later finds nothing.
        val departures = io { db.stopTimeDao.getDeparturesForStopsFlow(listOf("s2"), listOf("svc"), 29000, 29400).first() }
        assertEquals(listOf(Triple(1, "Stop s3", "5")), departures.map { Triple(it.tripId, it.lastStopName, it.shortName) })
        assertEquals(0, io { db.stopTimeDao.getDeparturesForStopsFlow(listOf("s2"), listOf("svc"), 29401, 30000).first() }.size)
        // The three patterns cover s2 as the first, middle or last entry of a trip's stops; trip 2
        // also has s2 but its service is "off", so only trip 1 remains.
        assertEquals(listOf(1), io { db.tripDao.getDeparturesForStopFlow(listOf("svc"), "[s2,%", "% s2,%", "% s2]%").first() }.map { it.tripId })
    }

    @Test
    fun tripsFindTheirTimePacksByRouteDirectionServiceAndStop() {
        io {
            db.tripDao.insertData(listOf(Trip(1, "r1", "svc", "b", "a-b"), Trip(2, "r1", "svc", "b", "b-a"), Trip(3, "r2", "svc", "b", "a-b"),
                Trip(4, "r1", "svc", "b", "a-b"), Trip(5, "r1", "off", "b", "a-b")))
            db.timePackDao.insertData(listOf(TimePack(1, listOf("s12", "s2"), null, listOf("8:00", "8:05")),
                TimePack(2, listOf("s1"), null, listOf("9:00")), TimePack(3, listOf("s1"), null, listOf("9:30")),
                TimePack(4, listOf("s0", "s1", "s3"), null, listOf("9:40", "9:45", "9:50")), TimePack(5, listOf("s1"), null, listOf("9:55"))))
        }
        // The patterns StopViewModel builds match the id as a whole entry of the stop list.
        val times = db.tripDao.getTimesForStop("r1", listOf("a-b", "a-b1"), listOf("svc"), "[s1,%", "% s1,%", "% s1]%").await()!!
        // Trip 1 has only "s12", which shares a prefix with the id; trip 2 fails on direction, 3
        // on route and 5 on service, leaving only trip 4 with s1 in the middle.
        assertEquals(listOf(4), times.map { it.tripId })
        // For direction b-a there is exactly one trip group, trip 2, with its single pack.
        val group = db.tripDao.loadFirstByRouteDirection("r1", "b-a").await()!!.single()
        assertEquals(2, group.trip.id)
        assertEquals(listOf("s1"), group.timePacks.single().stops)
    }

    @Test
    fun calendarsActiveForRouteAndDirectionOnADate() {
        io {
            db.calendarDao.insertData(listOf(week("svc", 100, 200), week("late", 300, 400), week("other", 100, 200)))
            db.tripDao.insertData(listOf(Trip(1, "r1", "svc", "b", "a-b"), Trip(2, "r1", "svc", "b", "a-b"),
                Trip(3, "r1", "late", "b", "a-b"), Trip(4, "r1", "other", "b", "b-a")))
        }
        // At date 200, the last day of "svc", only "svc" is active on r1 for these directions.
        // "late" starts at 300 and "other" runs on b-a, and two svc trips still give one calendar.
        assertEquals(listOf("svc"), db.calendarDao.loadByRouteDirection("r1", listOf("a-b", "a-b1"), 200).await()!!.map { it.serviceId_ })
        // This query ignores route: both calendars spanning date 150 come back.
        assertEquals(listOf("other", "svc"), io { db.calendarDao.getActiveCalendarsFlow(150).first() }.map { it.serviceId_ }.sorted())
        // A calendar round-trips unchanged, day flags and dates included.
        assertEquals(week("late", 300, 400), db.calendarDao.loadAll().await()!!.single { it.serviceId_ == "late" })
    }

    @Test
    fun favouritesComeWithTheirRouteAndStop() {
        io {
            db.routeDao.insertData(listOf(route("r1", "5", "3")))
            db.stopDao.insertData(listOf(stop("s1", 1.0, 2.0)))
            // "gone" has no route row, and the r1/false favourite is added and then deleted below.
            db.favoriteRouteDao.insertItems(listOf(FavoriteRoute("r1", true), FavoriteRoute("gone", true)))
            db.favoriteRouteDao.insert(FavoriteRoute("r1", false))
            db.favoriteStopDao.insert(FavoriteStop("r1", "s1", true))
            db.favoriteRouteDao.delete("r1", false)
        }
        // A favourite whose route is no longer in the timetable is left out.
        val routes = io { db.favoriteRouteDao.loadAllFlow().first() }
        assertEquals(listOf("r1" to true), routes.map { it.route.id to it.isDirectionAB })
        assertEquals(FavoriteRoute("r1", true), db.favoriteRouteDao.load("r1", true).await())
        // A deleted pair gives null, not an error.
        assertNull(db.favoriteRouteDao.load("r1", false).await())
        val stop = io { db.favoriteStopDao.loadAllFlow().first() }.single()
        // The favourite stop carries its route and stop as one-entry lists, so the elements are
        // cast to read their fields.
        assertEquals(listOf("5", "Stop s1"), listOf((stop.route.single() as Route2).shortName, (stop.stop.single() as Stop2).name))
        assertEquals("s1", db.favoriteStopDao.load("r1", "s1", true).await()!!.stopId)
        io { db.favoriteStopDao.delete("r1", "s1", true) }
        // After deletion, loadAll gives an empty list, not null.
        assertEquals(0, db.favoriteStopDao.loadAll().await()!!.size)
    }

    @Test
    fun routeStopsFromTimePacksAndByStop() {
        io {
            db.routeDao.insertData(listOf(route("r1", "5", "3"), route("r2", "1", "800")))
            db.tripDao.insertData(listOf(Trip(1, "r1", "svc", "b", "a-b"), Trip(2, "r1", "svc", "b", "a-b"), Trip(3, "r2", "svc", "b", "a-b")))
            db.timePackDao.insertData(listOf(TimePack(1, listOf("s1", "s2"), null, listOf("8:00", "8:05")),
                TimePack(2, listOf("s1", "s2"), null, listOf("9:00", "9:05")), TimePack(3, listOf("s2"), null, listOf("9:30"))))
        }
        // One entry per route with its stop list: trips 1 and 2 share stops, and r1 still appears
        // once.
        assertEquals(setOf("r1 [s1, s2]", "r2 [s2]"), io { db.stopDao.allRouteStops }.map { "${it.routeId} ${it.stops}" }.toSet())
        io { db.routeStopDao.insertAll(listOf(RouteStop("s2", "r2", "1", "800"), RouteStop("s2", "r1", "5", "3"), RouteStop("s1", "r1", "5", "3"))) }
        // Only rows for s2 are returned, and r1 comes before r2 even though r2's row was inserted
        // first.
        assertEquals(listOf("r1", "r2"), io { db.routeStopDao.getRoutesForStops(listOf("s2")) }.map { it.routeId })
    }
}
