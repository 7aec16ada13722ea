package com.lannedor.transport.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import database.DaoLazyInit
import app.db.RouteDbOpenDelegate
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
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class AppDatabase_Impl : AppDatabase() {
  // Each DAO is created on first access; the index selects which one.
  private val routeDaoLazy: Lazy<Any> = lazy(DaoLazyInit(this,
      0))

  private val stopDaoLazy: Lazy<Any> = lazy(DaoLazyInit(this, 1))

  private val tripDaoLazy: Lazy<Any> = lazy(DaoLazyInit(this, 2))

  private val timeDaoLazy: Lazy<Any> = lazy(DaoLazyInit(this, 3))

  private val timePackDaoLazy: Lazy<Any> =
      lazy(DaoLazyInit(this, 4))

  private val calendarDaoLazy: Lazy<Any> =
      lazy(DaoLazyInit(this, 5))

  private val favoriteRouteDaoLazy: Lazy<Any> =
      lazy(DaoLazyInit(this, 6))

  private val favoriteStopDaoLazy: Lazy<Any> =
      lazy(DaoLazyInit(this, 7))

  private val stopTimeDaoLazy: Lazy<Any> =
      lazy(DaoLazyInit(this, 8))

  private val routeStopDaoLazy: Lazy<Any> =
      lazy(DaoLazyInit(this, 9))

  override fun clearAllTables() {
    this.performClear(false, "routes", "stops", "trips", "times", "calendar", "time_packs",
        "route_favorites", "stop_favorites", "stop_times", "route_stops")
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: Map<String, String> = mutableMapOf()
    val viewTables: Map<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "routes", "stops", "trips", "times",
        "calendar", "time_packs", "route_favorites", "stop_favorites", "stop_times", "route_stops")
  }

  public override fun createOpenDelegate(): RoomOpenDelegate = RouteDbOpenDelegate(this)

  // For the open delegate, which is not a subclass and so cannot call the protected method itself.
  internal fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

  protected override
      fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map = mutableMapOf<KClass<*>, List<KClass<*>>>()

    map[RouteDao::class] = emptyList()

    map[StopDao::class] = emptyList()

    map[TripDao::class] = emptyList()

    map[TimeDao::class] = emptyList()

    map[TimePackDao::class] = emptyList()

    map[CalendarDao::class] = emptyList()

    map[FavoriteRouteDao::class] = emptyList()

    map[FavoriteStopDao::class] = emptyList()

    map[StopTimeDao::class] = emptyList()

    map[RouteStopDao::class] = emptyList()

    return map
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val set = mutableSetOf<KClass<out AutoMigrationSpec>>()

    return set
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val autoMigrations = mutableListOf<Migration>()

    return autoMigrations
  }

  public override val routeDao: RouteDao get() = routeDaoLazy.value as RouteDao

  public override val stopDao: StopDao get() = stopDaoLazy.value as StopDao

  public override val tripDao: TripDao get() = tripDaoLazy.value as TripDao

  public override val timeDao: TimeDao get() = timeDaoLazy.value as TimeDao

  public override val timePackDao: TimePackDao get() = timePackDaoLazy.value as TimePackDao

  public override val calendarDao: CalendarDao get() = calendarDaoLazy.value as CalendarDao

  public override val favoriteRouteDao: FavoriteRouteDao get() = favoriteRouteDaoLazy.value as FavoriteRouteDao

  public override val favoriteStopDao: FavoriteStopDao get() = favoriteStopDaoLazy.value as FavoriteStopDao

  public override val stopTimeDao: StopTimeDao get() = stopTimeDaoLazy.value as StopTimeDao

  public override val routeStopDao: RouteStopDao get() = routeStopDaoLazy.value as RouteStopDao
}
