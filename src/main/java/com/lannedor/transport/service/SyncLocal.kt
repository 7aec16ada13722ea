package com.lannedor.transport.service

import android.content.Context
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.StopRouteRaw
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.Trip
import app.db.DatabaseProvider
import app.dispatch3.AssetReader
import com.lannedor.transport.db.AppDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

// The first, local load: the timetable bundled in assets/ (same JSON shapes as the server's files)
// goes into the same tables the remote sync fills.

private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

private fun <T> readAsset(context: Context, name: String, type: Class<T>): List<T> {
    val json = AssetReader(context, 0).readAsset(name)
    // The !! makes a JSON document of just null throw instead of returning null.
    return moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(json)!!
}

private fun database(context: Context) = DatabaseProvider.getDatabase(context)

fun syncLocalStops(context: Context) =
    database(context).stopDao.insertData(readAsset(context, "stops.json", Stop2::class.java))

fun syncLocalTrips(context: Context) =
    database(context).tripDao.insertData(readAsset(context, "trips.json", Trip::class.java))

fun syncLocalCalendar(context: Context) =
    database(context).calendarDao.insertData(readAsset(context, "calendar.json", Calendar::class.java))

/** Time packs get their stop names from the stops loaded before them, as in the remote sync. */
fun syncLocalStopTimes(context: Context) {
    // The names come from the asset again, not from the stops table.
    val stopNames = readAsset(context, "stops.json", Stop2::class.java).associate { it.id to it.name }
    val timePacks = readAsset(context, "stop_times.json", TimePack::class.java)
    // getValue throws for a stop id missing from stops.json, and !! throws for a stop with no
    // name, so one bad pack stops the whole load.
    timePacks.forEach { pack -> pack.stopNames = pack.stops.map { stopNames.getValue(it)!! } }
    database(context).timePackDao.insertData(timePacks)
}

fun syncLocalRoutes(context: Context) =
    database(context).routeDao.insertData(readAsset(context, "routes.json", Route2::class.java))

fun syncLocalRouteStops(context: Context) {
    val database = database(context)
    // Cleared first, so running this again does not duplicate rows.
    database.routeStopDao.deleteAll()
    // The rows are built lazily and inserted one SyncWorker.BATCH_SIZE chunk at a time.
    database.stopDao.allRouteStops.asSequence()
        .flatMap { routeStop: StopRouteRaw -> routeStop.toRouteStop() }
        .chunked(SyncWorker.BATCH_SIZE)
        .forEach { chunk -> database.routeStopDao.insertAll(chunk) }
}

/** One route_stops row for each stop of a route's stop list (time_packs.stops, "[id, id, ...]"). */
fun StopRouteRaw.toRouteStop(): List<RouteStop> =
    stops.removePrefix("[").removeSuffix("]").split(", ").filter { it.isNotEmpty() }.distinct()
        .map { RouteStop(it, routeId, shortName, type) }
