/*
 * Applies one schema change to the Room database, chosen by a variant number given at construction
 * next to the start and end versions handed to Migration. Variants 0 to 3 drop and rebuild tables,
 * so rows in them are lost. Variant 4 only adds an index on routes. Every other variant adds the
 * stop_times and route_stops tables, their indexes and a trips column.
 */
package app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The variant alone picks the SQL and is not checked against fromVersion or toVersion, so each
 * instance must be built with the versions its variant's statements match.
 */
class AppDatabaseMigration(fromVersion: Int, toVersion: Int, val variant: Int) :
    Migration(fromVersion, toVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        when (variant) {
            0 -> {
                db.execSQL("DROP TABLE IF EXISTS `routes`")
                db.execSQL("DROP TABLE IF EXISTS `times`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`id` TEXT NOT NULL, `shortName` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `color` TEXT NOT NULL, `shortNameIndex` INTEGER, PRIMARY KEY(`id`))")
                // The composite key lets a trip hold each stopId only once; inserting a second row
                // with the same tripId and stopId fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `times` (`stopName` TEXT, `tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopOrder` INTEGER NOT NULL, `timeArrival` TEXT NOT NULL, `timeDeparture` TEXT NOT NULL, PRIMARY KEY(`tripId`, `stopId`))")
            }
            1 -> {
                db.execSQL("DROP TABLE IF EXISTS `times`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `times` (`tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopOrder` INTEGER NOT NULL, `timeArrival` TEXT NOT NULL, `timeDeparture` TEXT NOT NULL, `stopName` TEXT NOT NULL, PRIMARY KEY(`tripId`, `stopId`))")
            }
            2 -> {
                db.execSQL("DROP TABLE IF EXISTS `times`")
                // Here stopName may be null, unlike in variants 1 and 3.
                db.execSQL("CREATE TABLE IF NOT EXISTS `times` (`tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopOrder` INTEGER NOT NULL, `timeArrival` TEXT NOT NULL, `timeDeparture` TEXT NOT NULL, `stopName` TEXT, PRIMARY KEY(`tripId`, `stopId`))")
            }
            3 -> {
                db.execSQL("DROP TABLE IF EXISTS `times`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `times` (`tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopOrder` INTEGER NOT NULL, `timeArrival` TEXT NOT NULL, `timeDeparture` TEXT NOT NULL, `stopName` TEXT NOT NULL, PRIMARY KEY(`tripId`, `stopId`))")
            }
            4 -> {
                // Needs the routes table to exist already; the index covers filtering by type
                // first and then by shortNameIndex.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_routes_type_shortNameIndex` ON `routes` (`type`, `shortNameIndex`)")
            }
            else -> {
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_trips_routeId_direction_serviceId` ON `trips` (`routeId`, `direction`, `serviceId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `stop_times` (`tripId` INTEGER NOT NULL, `stopId` TEXT NOT NULL, `stopSequence` INTEGER NOT NULL, `departureSeconds` INTEGER NOT NULL, PRIMARY KEY(`tripId`, `stopSequence`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_stop_times_stopId_departureSeconds` ON `stop_times` (`stopId`, `departureSeconds`)")
                // With no IF NOT EXISTS guard, this statement makes execSQL throw if trips already
                // has lastStopId or if trips does not exist, so this branch can run only once per
                // database.
                db.execSQL("ALTER TABLE `trips` ADD COLUMN `lastStopId` TEXT")
                db.execSQL("CREATE TABLE IF NOT EXISTS `route_stops` (`stopId` TEXT NOT NULL, `routeId` TEXT NOT NULL, `shortName` TEXT NOT NULL, `routeType` TEXT NOT NULL, PRIMARY KEY(`stopId`, `routeId`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_route_stops_stopId` ON `route_stops` (`stopId`)")
            }
        }
    }
}
