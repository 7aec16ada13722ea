/*
 * Turns calendar, favorite, route, stop, stop time, time pack and trip objects into table rows.
 * createQuery gives the parameterized INSERT for the type fixed at construction, and bind fills
 * its placeholders from one entity. Room's EntityInsertAdapter prepares the createQuery SQL and
 * calls bind for each entity it inserts, so one instance serves any number of rows of a single
 * kind. CalendarDaoImpl holds the type 0 instance and FavoriteRouteDaoImpl the type 1 instance.
 */
package app.transport.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.FavoriteRoute
import com.lannedor.transport.data.FavoriteStop
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.StopTime
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.data.Trip

/**
 * One insert adapter shared by several DAOs; the constructor's type selects both the entity cast
 * in bind and the SQL from createQuery, so the two when blocks must keep the same numbering (0 calendar, 1
 * route favorite, 2 stop favorite, 3 route, 4 route stop, 5 stop, 6 stop time, 7 time pack,
 * anything else trip).
 */
class MultiEntityInsertAdapter(
    val type: Int
) : EntityInsertAdapter<Any>() {


    /**
     * Binds one entity to the statement from createQuery. Indexes are 1-based and follow the column order in
     * that SQL, so adding or reordering a column means changing both places. Passing an entity of
     * the wrong class for this type throws ClassCastException.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (type) {
            0 -> {
                entity as Calendar
                // serviceId_ comes first, matching the first column of the type 0 INSERT.
                statement.bindText(1, entity.serviceId_)

                // SQLite has no boolean type, so each weekday flag is stored as 1 for true and 0
                // for false. A service running only on Mondays binds 1 at index 2 and 0 at indexes
                // 3 through 8.
                statement.bindLong(2, if (entity.monday) 1L else 0L)

                statement.bindLong(
                    3,
                    if (entity.tuesday) {
                        1L}
                    else {
                        0L
                    }
                )

                statement.bindLong(
                    4,
                    if (entity.wednesday) {
                        1L
                    }
                    else {0L}
                )

                statement.bindLong(
                    5,
                    if (entity.thursday) {
                        1L}
                    else {0L}
                )

                statement.bindLong(
                    6,
                    if (entity.friday) {
                        1L}
                    else {
                        0L}
                )

                statement.bindLong(
                    7,
                    if (entity.saturday) {
                        1L
                    }
                    else {0L}
                )

                statement.bindLong(
                    8,
                    if (entity.sunday) {
                        1L}
                    else {0L}
                )
                // startDate and endDate take indexes 9 and 10 as plain Long values.
                // CalendarDaoImpl.loadByRouteDirection keeps a service when its date falls between
                // them.
                statement.bindLong(9, entity.startDate)

                statement.bindLong(10,
                    entity.endDate)
            }
            1 -> {
                entity as FavoriteRoute

                statement.bindText(1, entity.routeId)

                // The direction is stored as 1 or 0, and RouteFavoriteStatement reads any non-zero
                // value back as true.
                statement.bindLong(
                    2,
                    if (entity.isDirectionAB) {
                        1L
                    } else {
                        0L
                    }
                )
            }
            2 -> {
                entity as FavoriteStop

                statement.bindText(1, entity.routeId)

                statement.bindText(2, entity.stopId)

                // Same 1 or 0 encoding as the route favorite flag, placed at index 3 after routeId
                // and stopId.
                statement.bindLong(
                    3,
                    if (entity.isDirectionAB) {
                        1L
                    }
                    else {
                        0L
                    }
                )
            }
            3 -> {
                entity as Route2

                statement.bindText(1, entity.id)

                statement.bindText(2, entity.shortName)

                statement.bindText(3, entity.name)

                statement.bindText(4, entity.type)

                statement.bindText(5, entity.color)
                // shortNameIndex may be null, which is bound as SQL NULL rather than a number. A
                // non-null value is converted with toLong(), so 7 binds as 7L.
                val _tmpShortNameIndex = entity.shortNameIndex
                if (_tmpShortNameIndex == null) {
                    statement.bindNull(6)
                }
                else {
                    statement.bindLong(6, _tmpShortNameIndex.toLong())
                }
            }
            4 -> {
                entity as RouteStop
                statement.bindText(1, entity.stopId)
                statement.bindText(2, entity.routeId)
                statement.bindText(3, entity.shortName)
                statement.bindText(4, entity.routeType)
            }
            5 -> {
                entity as Stop2

                statement.bindText(1, entity.id)
                // name, lat and lon may each be null independently, and each null becomes SQL NULL
                // at its own index. A stop with only an id binds text at 1 and NULL at 2, 3 and 4.
                val _tmpName = entity.name

                if (_tmpName == null) {
                    statement.bindNull(2)
                }
                else {
                    statement.bindText(2, _tmpName)
                }

                val _tmpLat = entity.lat

                if (_tmpLat == null) {
                    statement.bindNull(3)
                }
                else {
                    statement.bindDouble(3, _tmpLat)
                }
                val _tmpLon = entity.lon

                if (_tmpLon == null) {
                    statement.bindNull(4)
                }
                else {
                    statement.bindDouble(4, _tmpLon)
                }
            }
            6 -> {
                entity as StopTime

                // The numeric fields go through toLong() because the statement binds integers only
                // as Long.
                statement.bindLong(1, entity.tripId.toLong())
                statement.bindText(2, entity.stopId)
                statement.bindLong(3, entity.stopSequence.toLong())
                statement.bindLong(4, entity.departureSeconds.toLong())
            }
            7 -> {
                entity as TimePack
                statement.bindLong(1, entity.tripId.toLong())
                // stops, stopNames and times are stored as their toString() text. A null or empty
                // value becomes SQL NULL, so the stored column cannot tell an empty value from a
                // missing one.
                val _tmp = entity.stops

                val _tmp_1: String? = if (_tmp != null && _tmp.isEmpty() != true) {
                    _tmp.toString()
                } else {
                    null
                }

                if (_tmp_1 == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmp_1)
                }

                val _tmp_2 = entity.stopNames
                val _tmp_3: String? = if (_tmp_2 == null || _tmp_2.isEmpty()) null else _tmp_2.toString()

                if (_tmp_3 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmp_3)
                }

                val _tmp_4 = entity.times
                val _tmp_5: String? = if (_tmp_4 == null || _tmp_4.isEmpty()) {
                    null
                } else {
                    _tmp_4.toString()
                }

                if (_tmp_5 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmp_5)
                }
            }
            else -> {
                // Any type number other than 0 through 7, including a negative one, lands here and
                // casts the entity to Trip.
                entity as Trip
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.routeId)
                statement.bindText(3, entity.serviceId)
                statement.bindText(4, entity.blockId)
                statement.bindText(5, entity.direction)
                // lastStopId may be null, which is bound as SQL NULL at index 6.
                val _tmpLastStopId = entity.lastStopId
                if (_tmpLastStopId == null) {
                    statement.bindNull(6)
                }
                else {
                    statement.bindText(6, _tmpLastStopId)
                }
            }
        }
    }

    override fun createQuery(): String {

        // Conflict handling differs by table. route_stops (4) and time_packs (7) use INSERT OR
        // IGNORE: a row clashing with an existing key or unique constraint is dropped, and the
        // stored row is kept. Every other table uses INSERT OR REPLACE, which deletes the clashing
        // row and writes the new one.
        return when(type) {
            0 -> "INSERT OR REPLACE INTO `calendar` (`serviceId_`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`startDate`,`endDate`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            1 -> "INSERT OR REPLACE INTO `route_favorites` (`routeId`,`isDirectionAB`) VALUES (?,?)"
            2 -> "INSERT OR REPLACE INTO `stop_favorites` (`routeId`,`stopId`,`isDirectionAB`) VALUES (?,?,?)"
            3 -> "INSERT OR REPLACE INTO `routes` (`id`,`shortName`,`name`,`type`,`color`,`shortNameIndex`) VALUES (?,?,?,?,?,?)"
            4 -> "INSERT OR IGNORE INTO `route_stops` (`stopId`,`routeId`,`shortName`,`routeType`) VALUES (?,?,?,?)"
            5 -> "INSERT OR REPLACE INTO `stops` (`id`,`name`,`lat`,`lon`) VALUES (?,?,?,?)"
            6 -> "INSERT OR REPLACE INTO `stop_times` (`tripId`,`stopId`,`stopSequence`,`departureSeconds`) VALUES (?,?,?,?)"
            7 -> "INSERT OR IGNORE INTO `time_packs` (`tripId`,`stops`,`stopNames`,`times`) VALUES (?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `trips` (`id`,`routeId`,`serviceId`,`blockId`,`direction`,`lastStopId`) VALUES (?,?,?,?,?,?)"
        }
    }
}
