/*
 * Declares the Room database as an abstract type with ten DAO properties, and a companion that
 * holds a shared instance slot and the migration objects between schema versions.
 */
package com.lannedor.transport.db

import androidx.room.RoomDatabase
import app.db.AppDatabaseMigration
import com.lannedor.transport.dao.CalendarDao
import com.lannedor.transport.dao.FavoriteRouteDao
import com.lannedor.transport.dao.FavoriteStopDao
import com.lannedor.transport.dao.RouteDao
import com.lannedor.transport.dao.RouteStopDao
import com.lannedor.transport.dao.StopDao
import com.lannedor.transport.dao.StopTimeDao
import com.lannedor.transport.dao.TimeDao
import com.lannedor.transport.dao.TimePackDao
import com.lannedor.transport.dao.TripDao

/**
 * AppDatabase_Impl supplies every DAO, creating each one lazily on first access and caching it.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract val routeDao: RouteDao
    abstract val stopDao: StopDao
    abstract val tripDao: TripDao
    abstract val timeDao: TimeDao
    abstract val timePackDao: TimePackDao
    abstract val calendarDao: CalendarDao
    abstract val favoriteRouteDao: FavoriteRouteDao
    abstract val favoriteStopDao: FavoriteStopDao
    abstract val stopTimeDao: StopTimeDao
    abstract val routeStopDao: RouteStopDao

    companion object {
        /**
         * Starts null and is never assigned in this class, so callers must set it before reading.
         */
        var INSTANCE: AppDatabase? = null

        /**
         * Each object moves the schema up exactly one version, and together the six cover versions
         * 1 to 7.
         */
        val MIGRATION_1_2 = AppDatabaseMigration(1, 2, 0)
        val MIGRATION_2_3 = AppDatabaseMigration(2, 3, 1)
        val MIGRATION_3_4 = AppDatabaseMigration(3, 4, 2)
        val MIGRATION_4_5 = AppDatabaseMigration(4, 5, 3)
        val MIGRATION_5_6 = AppDatabaseMigration(5, 6, 4)
        val MIGRATION_6_7 = AppDatabaseMigration(6, 7, 5)
    }
}
