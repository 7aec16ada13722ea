/*
 * Defines a Room database schema at version 7 and the hooks Room calls when it creates, migrates,
 * opens and checks that database. createAllTables() runs the CREATE statements for ten tables and
 * four indices, then records the identity hash in room_master_table. onValidateSchema() rebuilds
 * the same ten tables as TableInfo objects and compares each with what TableInfo.read() finds on
 * the live connection. The two methods must stay in step column by column: every type,
 * nullability, primary-key position and index in the SQL has a mirror in the validation code. No
 * table declares a foreign key, so the tripId, routeId and stopId columns that recur across tables
 * are not enforced by SQLite.
 */
package app.db

import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.lannedor.transport.db.AppDatabase_Impl

/**
 * Room open delegate for schema version 7. The identity hash here must match the value written
 * into room_master_table in createAllTables(); if the table definitions change, the version and both hashes have
 * to change with them, or opening an existing database fails validation.
 */
class RouteDbOpenDelegate(val database: AppDatabase_Impl) : RoomOpenDelegate(
    version = 7,
    identityHash = "0d47e1dda3aac5c3aa1dfa518521f8c4",
    legacyIdentityHash = "685d96939cd56260cd831af411a98e6a",
    ) {
    // Creates all tables and indices and stores the identity hash.
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`id` TEXT NOT NULL, `shortName` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `color` TEXT NOT NULL, `shortNameIndex` INTEGER, PRIMARY KEY(`id`))")
        // The index leads with type and follows with shortNameIndex, so SQLite can use it for a
        // filter on type alone or on type and shortNameIndex together, but not for a filter on
        // shortNameIndex alone.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_routes_type_shortNameIndex` ON `routes` (`type`, `shortNameIndex`)")
        // In stops only id is required; name, lat and lon accept NULL, and onValidateSchema()
        // declares those three with notNull false to match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`id` TEXT NOT NULL, `name` TEXT, `lat` REAL, `lon` REAL, PRIMARY KEY(`id`))")
        // The single INTEGER primary key on id makes it an alias of SQLite's rowid; lastStopId is
        // the only nullable column in trips.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`id` INTEGER NOT NULL, `routeId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `blockId` TEXT NOT NULL, `direction` TEXT NOT NULL, `lastStopId` TEXT, PRIMARY KEY(`id`))")
        // The column order routeId, direction, serviceId lets lookups by routeId, by routeId and
        // direction, or by all three use this index; a filter on serviceId or direction without
        // routeId cannot use it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_trips_routeId_direction_serviceId` ON `trips` (`routeId`, `direction`, `serviceId`)")
        // The key is (tripId, stopId), so one trip holds a given stopId at most once. stopOrder is
        // outside the key, so two rows for trip 5 at the same stop clash even when their stopOrder
        // values differ.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `times` (`tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopOrder` INTEGER NOT NULL, `timeArrival` TEXT NOT NULL, `timeDeparture` TEXT NOT NULL, `stopName` TEXT NOT NULL, PRIMARY KEY(`tripId`, `stopId`))")
        // The key column is spelled serviceId_ with a trailing underscore, while trips uses
        // serviceId; validation in onValidateSchema() compares names exactly, so the spelling must stay as is.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `calendar` (`serviceId_` TEXT NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, PRIMARY KEY(`serviceId_`))")
        // time_packs keeps one row per tripId. Its stops, stopNames and times columns are plain
        // TEXT; this delegate does not define their format.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `time_packs` (`tripId` INTEGER NOT NULL, `stops` TEXT NOT NULL, `stopNames` TEXT, `times` TEXT NOT NULL, PRIMARY KEY(`tripId`))")
        // The key pairs routeId with isDirectionAB, so a route can be stored once for each
        // distinct isDirectionAB value, and inserting the same pair again hits the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `route_favorites` (`routeId` TEXT NOT NULL, `isDirectionAB` INTEGER NOT NULL, PRIMARY KEY(`routeId`, `isDirectionAB`))")
        // With a three-column key, the same stopId can be saved once for each combination of
        // routeId and isDirectionAB.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stop_favorites` (`routeId` TEXT NOT NULL, `stopId` TEXT NOT NULL, `isDirectionAB` INTEGER NOT NULL, PRIMARY KEY(`routeId`, `stopId`, `isDirectionAB`))")
        // Unlike times, stop_times keys on (tripId, stopSequence) rather than stopId. One trip can
        // list the same stop twice as long as the two rows have different stopSequence values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stop_times` (`tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopSequence` INTEGER NOT NULL, `departureSeconds` INTEGER NOT NULL, PRIMARY KEY(`tripId`, `stopSequence`))")
        // The index leads with stopId and then departureSeconds. Rows for one stop can be found,
        // and ranged or ordered by departureSeconds, without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_times_stopId_departureSeconds` ON `stop_times` (`stopId`, `departureSeconds`)")
        // The key is (stopId, routeId), one row per stop-and-route pair; shortName and routeType
        // are stored again on each pair.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `route_stops` (`stopId` TEXT NOT NULL, `routeId` TEXT NOT NULL, `shortName` TEXT NOT NULL, `routeType` TEXT NOT NULL, PRIMARY KEY(`stopId`, `routeId`))")
        // onValidateSchema() expects this single-column index by name. Dropping or renaming it
        // here without changing the matching TableInfo.Index makes validation fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_route_stops_stopId` ON `route_stops` (`stopId`)")
        // room_master_table holds the identity hash that Room reads back when it opens an existing
        // file.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row id is fixed at 42 and INSERT OR REPLACE overwrites that row. Running
        // createAllTables() again therefore still leaves one row, whose hash literal must equal
        // the identityHash passed to the constructor.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d47e1dda3aac5c3aa1dfa518521f8c4')")
    }

    // Drops all tables of the schema.
    override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only the schema tables; room_master_table and the indices go with their tables or
        // are left to the caller, so createAllTables() must run after this to restore a usable schema.
        connection.execSQL("DROP TABLE IF EXISTS `routes`")
        // No table references another through a foreign key, so the drop order carries no
        // constraint; the statements follow the creation order.
        connection.execSQL("DROP TABLE IF EXISTS `stops`")
        connection.execSQL("DROP TABLE IF EXISTS `trips`")
        connection.execSQL("DROP TABLE IF EXISTS `times`")
        connection.execSQL("DROP TABLE IF EXISTS `calendar`")
        connection.execSQL("DROP TABLE IF EXISTS `time_packs`")
        connection.execSQL("DROP TABLE IF EXISTS `route_favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `stop_favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `stop_times`")
        connection.execSQL("DROP TABLE IF EXISTS `route_stops`")
    }

    /**
     * No work follows a fresh create; createAllTables() has already written the tables, indices
     * and master row.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    // Sets up the invalidation tracker of the opened database.
    override fun onOpen(connection: SQLiteConnection) {
        // The connection Room has just opened is handed to the database passed into the
        // constructor; this is the only place the class uses that property.
        database.initInvalidationTracker(connection)
    }

    /**
     * No work follows a migration.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Removes the FTS sync triggers.
    override fun onPreMigrate(connection: SQLiteConnection) {
        // Room calls this before the migration steps run, so the triggers are removed before any
        // migration SQL changes the tables.
        dropFtsSyncTriggers(connection)
    }

    // Compares every expected table with the one found in the database.
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each table is checked in three steps: build the expected TableInfo, read the actual one
        // with TableInfo.read(), then compare the two. Map equality ignores insertion order, so
        // reordering these put() calls changes nothing in the comparison.
        val _columnsRoutes: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The fourth Column argument is the 1-based position in the primary key, 0 meaning not part
        // of it; routes has a single-column key, so only id has 1.
        _columnsRoutes.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsRoutes.put("shortName", TableInfo.Column("shortName", "TEXT", true, 0, null, 1))
        _columnsRoutes.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsRoutes.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsRoutes.put("color", TableInfo.Column("color", "TEXT", true, 0, null, 1))
        // shortNameIndex is the one nullable column of routes, matching the INTEGER without NOT
        // NULL in createAllTables(); marking it non-null here would fail validation on every open.
        _columnsRoutes.put("shortNameIndex", TableInfo.Column("shortNameIndex", "INTEGER", false, 0, null, 1))
        // The set is empty because routes has no REFERENCES clause, so TableInfo.read() finds no
        // foreign keys either. Adding one to the SQL needs a matching entry here.
        val _foreignKeysRoutes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRoutes: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index name, column order and sort orders must match the CREATE INDEX in createAllTables(); (type,
        // shortNameIndex) in that order, both ascending, non-unique.
        _indicesRoutes.add(TableInfo.Index("index_routes_type_shortNameIndex", false,
            listOf("type", "shortNameIndex"), listOf("ASC", "ASC")))
        // The expected table name must match the one used in the CREATE TABLE and in
        // TableInfo.read() below, or the comparison fails on the name alone.
        val _infoRoutes: TableInfo = TableInfo("routes", _columnsRoutes, _foreignKeysRoutes, _indicesRoutes)
        val _existingRoutes: TableInfo = TableInfo.read(connection, "routes")
        // The first mismatch returns at once. Tables later in this method are not checked on that
        // open, so a failure report names only one table even if several differ.
        if (!_infoRoutes.equals(_existingRoutes)) {
            // The failure text names the table and a class, then prints the expected and found
            // TableInfo. trimMargin() strips the leading bars, so Expected and Found each start on
            // their own line.
            return ValidationResult(false, """
                    |routes(com.lannedor.transport.data.Route2).
                    | Expected:
                    |""".trimMargin() + _infoRoutes + """
                    |
                    | Found:
                    |""".trimMargin() + _existingRoutes)
        }
        // stops expects no indices, matching createAllTables(), which creates no index on stops.
        val _columnsStops: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsStops.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsStops.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsStops.put("lat", TableInfo.Column("lat", "REAL", false, 0, null, 1))
        _columnsStops.put("lon", TableInfo.Column("lon", "REAL", false, 0, null, 1))
        val _foreignKeysStops: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStops: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStops: TableInfo = TableInfo("stops", _columnsStops, _foreignKeysStops, _indicesStops)
        val _existingStops: TableInfo = TableInfo.read(connection, "stops")
        if (!_infoStops.equals(_existingStops)) {
            return ValidationResult(false, """
                    |stops(com.lannedor.transport.data.Stop2).
                    | Expected:
                    |""".trimMargin() + _infoStops + """
                    |
                    | Found:
                    |""".trimMargin() + _existingStops)
        }
        // trips expects six columns, only lastStopId nullable, plus the three-column index built
        // below.
        val _columnsTrips: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTrips.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTrips.put("routeId", TableInfo.Column("routeId", "TEXT", true, 0, null, 1))
        _columnsTrips.put("serviceId", TableInfo.Column("serviceId", "TEXT", true, 0, null, 1))
        _columnsTrips.put("blockId", TableInfo.Column("blockId", "TEXT", true, 0, null, 1))
        _columnsTrips.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, 1))
        _columnsTrips.put("lastStopId", TableInfo.Column("lastStopId", "TEXT", false, 0, null, 1))
        val _foreignKeysTrips: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTrips: MutableSet<TableInfo.Index> = mutableSetOf()
        // The three ASC entries pair one-to-one with the three column names; both lists must have
        // the same length and order as the CREATE INDEX.
        _indicesTrips.add(TableInfo.Index("index_trips_routeId_direction_serviceId", false,
            listOf("routeId", "direction", "serviceId"), listOf("ASC", "ASC", "ASC")))
        val _infoTrips: TableInfo = TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips)
        val _existingTrips: TableInfo = TableInfo.read(connection, "trips")
        if (!_infoTrips.equals(_existingTrips)) {
            return ValidationResult(false, """
                    |trips(com.lannedor.transport.data.Trip).
                    | Expected:
                    |""".trimMargin() + _infoTrips + """
                    |
                    | Found:
                    |""".trimMargin() + _existingTrips)
        }
        // times expects no indices; only its two-column primary key is checked.
        val _columnsTimes: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTimes.put("tripId", TableInfo.Column("tripId", "INTEGER", true, 1, null, 1))
        // stopId has key position 2 because it comes second in PRIMARY KEY(tripId, stopId); tripId
        // has 1.
        _columnsTimes.put("stopId", TableInfo.Column("stopId", "TEXT", true, 2, null, 1))
        _columnsTimes.put("stopOrder", TableInfo.Column("stopOrder", "INTEGER", true, 0, null, 1))
        _columnsTimes.put("timeArrival", TableInfo.Column("timeArrival", "TEXT", true, 0, null, 1))
        _columnsTimes.put("timeDeparture", TableInfo.Column("timeDeparture", "TEXT", true, 0, null, 1))
        _columnsTimes.put("stopName", TableInfo.Column("stopName", "TEXT", true, 0, null, 1))
        val _foreignKeysTimes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTimes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTimes: TableInfo = TableInfo("times", _columnsTimes, _foreignKeysTimes, _indicesTimes)
        val _existingTimes: TableInfo = TableInfo.read(connection, "times")
        if (!_infoTimes.equals(_existingTimes)) {
            return ValidationResult(false, """
                    |times(com.lannedor.transport.data.Time).
                    | Expected:
                    |""".trimMargin() + _infoTimes + """
                    |
                    | Found:
                    |""".trimMargin() + _existingTimes)
        }
        // calendar has a single key column, serviceId_, at position 1. Every other column is
        // INTEGER NOT NULL, so each one is declared with notNull true.
        val _columnsCalendar: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCalendar.put("serviceId_", TableInfo.Column("serviceId_", "TEXT", true, 1, null,
            1))
        _columnsCalendar.put("monday", TableInfo.Column("monday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("tuesday", TableInfo.Column("tuesday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("wednesday", TableInfo.Column("wednesday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("thursday", TableInfo.Column("thursday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("friday", TableInfo.Column("friday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("saturday", TableInfo.Column("saturday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("sunday", TableInfo.Column("sunday", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("startDate", TableInfo.Column("startDate", "INTEGER", true, 0, null,
            1))
        _columnsCalendar.put("endDate", TableInfo.Column("endDate", "INTEGER", true, 0, null,
            1))
        val _foreignKeysCalendar: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCalendar: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCalendar: TableInfo = TableInfo("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar)
        val _existingCalendar: TableInfo = TableInfo.read(connection, "calendar")
        if (!_infoCalendar.equals(_existingCalendar)) {
            return ValidationResult(false, """
                    |calendar(com.lannedor.transport.data.Calendar).
                    | Expected:
                    |""".trimMargin() + _infoCalendar + """
                    |
                    | Found:
                    |""".trimMargin() + _existingCalendar)
        }
        // time_packs keys on tripId alone, so only that column has position 1 and the other three
        // have 0.
        val _columnsTimePacks: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTimePacks.put("tripId", TableInfo.Column("tripId", "INTEGER", true, 1, null, 1))
        _columnsTimePacks.put("stops", TableInfo.Column("stops", "TEXT", true, 0, null, 1))
        // stopNames is nullable while stops and times are required, matching the time_packs
        // definition in createAllTables().
        _columnsTimePacks.put("stopNames", TableInfo.Column("stopNames", "TEXT", false, 0, null, 1))
        _columnsTimePacks.put("times", TableInfo.Column("times", "TEXT", true, 0, null, 1))
        val _foreignKeysTimePacks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTimePacks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTimePacks: TableInfo = TableInfo("time_packs", _columnsTimePacks, _foreignKeysTimePacks,
            _indicesTimePacks)
        val _existingTimePacks: TableInfo = TableInfo.read(connection, "time_packs")
        if (!_infoTimePacks.equals(_existingTimePacks)) {
            return ValidationResult(false, """
                    |time_packs(com.lannedor.transport.data.TimePack).
                    | Expected:
                    |""".trimMargin() + _infoTimePacks + """
                    |
                    | Found:
                    |""".trimMargin() + _existingTimePacks)
        }
        // The positions 1 and 2 follow the order of PRIMARY KEY(routeId, isDirectionAB), not the
        // order in which the columns are listed.
        val _columnsRouteFavorites: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRouteFavorites.put("routeId", TableInfo.Column("routeId", "TEXT", true, 1, null,
            1))
        _columnsRouteFavorites.put("isDirectionAB", TableInfo.Column("isDirectionAB", "INTEGER", true, 2, null,
            1))
        val _foreignKeysRouteFavorites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRouteFavorites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRouteFavorites: TableInfo = TableInfo("route_favorites", _columnsRouteFavorites,
            _foreignKeysRouteFavorites, _indicesRouteFavorites)
        val _existingRouteFavorites: TableInfo = TableInfo.read(connection, "route_favorites")
        if (!_infoRouteFavorites.equals(_existingRouteFavorites)) {
            return ValidationResult(false, """
                    |route_favorites(com.lannedor.transport.data.FavoriteRoute).
                    | Expected:
                    |""".trimMargin() + _infoRouteFavorites + """
                    |
                    | Found:
                    |""".trimMargin() + _existingRouteFavorites)
        }
        // stop_favorites has key positions 1, 2 and 3, matching PRIMARY KEY(routeId, stopId,
        // isDirectionAB).
        val _columnsStopFavorites: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsStopFavorites.put("routeId", TableInfo.Column("routeId", "TEXT", true, 1, null,
            1))
        _columnsStopFavorites.put("stopId", TableInfo.Column("stopId", "TEXT", true, 2, null,
            1))
        _columnsStopFavorites.put("isDirectionAB", TableInfo.Column("isDirectionAB", "INTEGER", true, 3, null,
            1))
        val _foreignKeysStopFavorites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStopFavorites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStopFavorites: TableInfo = TableInfo("stop_favorites", _columnsStopFavorites,
            _foreignKeysStopFavorites, _indicesStopFavorites)
        val _existingStopFavorites: TableInfo = TableInfo.read(connection, "stop_favorites")
        if (!_infoStopFavorites.equals(_existingStopFavorites)) {
            return ValidationResult(false, """
                    |stop_favorites(com.lannedor.transport.data.FavoriteStop).
                    | Expected:
                    |""".trimMargin() + _infoStopFavorites + """
                    |
                    | Found:
                    |""".trimMargin() + _existingStopFavorites)
        }
        val _columnsStopTimes: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsStopTimes.put("tripId", TableInfo.Column("tripId", "INTEGER", true, 1, null,
            1))
        // stopId is the second column in stop_times, but it is not in the key, so its position is
        // 0.
        _columnsStopTimes.put("stopId", TableInfo.Column("stopId", "TEXT", true, 0, null,
            1))
        // stopSequence is the third column listed, yet its key position is 2, because it is second
        // in PRIMARY KEY(tripId, stopSequence). Writing 3 here would fail validation.
        _columnsStopTimes.put("stopSequence", TableInfo.Column("stopSequence", "INTEGER", true, 2, null,
            1))
        // departureSeconds is required and outside the key; it appears only as the second column
        // of the index below.
        _columnsStopTimes.put("departureSeconds", TableInfo.Column("departureSeconds", "INTEGER", true, 0, null, 1))
        val _foreignKeysStopTimes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStopTimes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStopTimes.add(TableInfo.Index("index_stop_times_stopId_departureSeconds", false,
            listOf("stopId", "departureSeconds"), listOf("ASC", "ASC")))
        val _infoStopTimes: TableInfo = TableInfo("stop_times", _columnsStopTimes, _foreignKeysStopTimes,
            _indicesStopTimes)
        val _existingStopTimes: TableInfo = TableInfo.read(connection, "stop_times")
        if (!_infoStopTimes.equals(_existingStopTimes)) {
            return ValidationResult(false, """
                    |stop_times(com.lannedor.transport.data.StopTime).
                    | Expected:
                    |""".trimMargin() + _infoStopTimes + """
                    |
                    | Found:
                    |""".trimMargin() + _existingStopTimes)
        }
        // route_stops expects four required TEXT columns with stopId and routeId as key positions
        // 1 and 2.
        val _columnsRouteStops: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRouteStops.put("stopId", TableInfo.Column("stopId", "TEXT", true, 1, null,
            1))
        _columnsRouteStops.put("routeId", TableInfo.Column("routeId", "TEXT", true, 2, null,
            1))
        _columnsRouteStops.put("shortName", TableInfo.Column("shortName", "TEXT", true, 0, null,
            1))
        _columnsRouteStops.put("routeType", TableInfo.Column("routeType", "TEXT", true, 0, null,
            1))
        val _foreignKeysRouteStops: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRouteStops: MutableSet<TableInfo.Index> = mutableSetOf()
        // A one-column index still needs a one-element order list, here a single ASC for stopId.
        _indicesRouteStops.add(TableInfo.Index("index_route_stops_stopId", false, listOf("stopId"),
            listOf("ASC")))
        val _infoRouteStops: TableInfo = TableInfo("route_stops", _columnsRouteStops, _foreignKeysRouteStops,
            _indicesRouteStops)
        val _existingRouteStops: TableInfo = TableInfo.read(connection, "route_stops")
        if (!_infoRouteStops.equals(_existingRouteStops)) {
            return ValidationResult(false, """
                    |route_stops(com.lannedor.transport.data.RouteStop).
                    | Expected:
                    |""".trimMargin() + _infoRouteStops + """
                    |
                    | Found:
                    |""".trimMargin() + _existingRouteStops)
        }
        // Reached only when all ten tables have matched; the message is null because there is no
        // mismatch to report.
        return ValidationResult(true, null)
    }
}
