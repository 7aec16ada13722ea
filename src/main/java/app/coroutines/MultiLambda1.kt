/*
 * Runs one of many small bodies chosen by the integer kind given at construction, most of them
 * database work on the routes, stops and timetable tables. Kinds that receive a prepared
 * SQLiteStatement only step it. Kinds that receive a SQLiteConnection prepare their own statement
 * and close it in a finally block, so each such call opens and releases exactly one statement.
 * Read kinds map every result row into Route2, FavoriteRoute2 or StopRouteRaw objects and return
 * them in row order, and clear kinds return Unit. The other kinds return fixed values, and a kind
 * with no branch throws IllegalArgumentException.
 */
package app.coroutines

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.StopRouteRaw
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The kind never changes after construction, so one instance always runs the same branch; p1 must
 * have the type that branch casts to, or the cast throws ClassCastException.
 */
class MultiLambda1(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            2 -> {
                // Steps the caller's statement once and returns whether it produced a row; the
                // statement is not closed here, so its owner must close it.
                val statement = p1 as SQLiteStatement
                return statement.step()
            }

            3 -> {
                val statement = p1 as SQLiteStatement
                // Collects column 0 of every row as an Int, so repeated ids collapse: rows 5, 7, 5
                // give {5, 7}, and no rows give an empty set. getLong followed by toInt keeps only
                // the low 32 bits of a larger value.
                val ids = mutableSetOf<Int>()
                var hasRow = false
                do {
                    hasRow = statement.step()
                    if (hasRow) {
                        val id = statement.getLong(0).toInt()
                        ids.add(id)
                    }
                } while (hasRow)
                return ids.toSet()
            }

            4 -> {
                // The as? cast makes any p1 that is not a CoroutineDispatcher, including null,
                // yield null instead of throwing.
                return p1 as? CoroutineDispatcher
            }

            6 -> {
                return true
            }

            23 -> return Unit

            7 -> {
                val connection = p1 as SQLiteConnection
                // Each clear kind has this shape: one step runs a DELETE with no WHERE clause,
                // which removes all rows of one table, and finally closes the statement even if
                // step throws. Kinds 9, 11, 12, 14, 15 and 16 clear their tables the same way.
                val statement = connection.prepare("DELETE FROM calendar")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            8 -> {
                val connection = p1 as SQLiteConnection
                // The inner join returns only favorites whose routeId matches an existing route,
                // so a favorite that points at a removed route is left out of the result.
                val statement =
                    connection.prepare("SELECT routes.*, isDirectionAB FROM route_favorites INNER JOIN routes ON routes.id = route_favorites.routeId")
                try {
                    val favorites = mutableListOf<FavoriteRoute2>()
                    // Indexes are resolved by name once, before the loop; getColumnIndexOrThrow
                    // throws if a name is absent from the result, which ties this code to the
                    // column names of the routes table.
                    val idColumn = getColumnIndexOrThrow(statement, "id")
                    val shortNameColumn = getColumnIndexOrThrow(statement, "shortName")
                    val nameColumn = getColumnIndexOrThrow(statement, "name")
                    val typeColumn = getColumnIndexOrThrow(statement, "type")
                    val colorColumn = getColumnIndexOrThrow(statement, "color")
                    val shortNameIndexColumn = getColumnIndexOrThrow(statement, "shortNameIndex")
                    val isDirectionABColumn = getColumnIndexOrThrow(statement, "isDirectionAB")
                    while (statement.step()) {
                        // isDirectionAB is stored as an integer and any nonzero value counts as
                        // true, so 1 or 2 give true and only 0 gives false.
                        val isDirectionAB = statement.getLong(isDirectionABColumn).toInt() != 0
                        val id = statement.getText(idColumn)
                        val shortName = statement.getText(shortNameColumn)
                        val name = statement.getText(nameColumn)
                        val type = statement.getText(typeColumn)
                        val color = statement.getText(colorColumn)
                        // isNull is checked before getLong so that a NULL index becomes null in
                        // Route2 instead of being read as a number.
                        val shortNameIndex = if (statement.isNull(shortNameIndexColumn)) {
                            null
                        } else {
                            statement.getLong(shortNameIndexColumn).toInt()
                        }
                        val route =
                            Route2(id, shortName, name, type, color, shortNameIndex)
                        val favorite = FavoriteRoute2(route, isDirectionAB)
                        favorites.add(favorite)
                    }
                    return favorites
                } finally {
                    statement.close()
                }
            }

            9 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM routes")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            10 -> {
                val connection = p1 as SQLiteConnection
                // Rows come sorted by type, then by shortNameIndex; in SQLite's ascending order
                // NULL sorts first, so within a type, routes without an index come before numbered
                // ones.
                val statement = connection.prepare("SELECT * FROM routes ORDER BY type, shortNameIndex")
                try {
                    val routes = mutableListOf<Route2>()
                    val idColumn = getColumnIndexOrThrow(statement, "id")
                    val shortNameColumn = getColumnIndexOrThrow(statement, "shortName")
                    val nameColumn = getColumnIndexOrThrow(statement, "name")
                    val typeColumn = getColumnIndexOrThrow(statement, "type")
                    val colorColumn = getColumnIndexOrThrow(statement, "color")
                    val shortNameIndexColumn = getColumnIndexOrThrow(statement, "shortNameIndex")
                    while (statement.step()) {
                        val id = statement.getText(idColumn)
                        val shortName = statement.getText(shortNameColumn)
                        val name = statement.getText(nameColumn)
                        val type = statement.getText(typeColumn)
                        val color = statement.getText(colorColumn)
                        val shortNameIndex = if (statement.isNull(shortNameIndexColumn)) {
                            null
                        } else {
                            statement.getLong(shortNameIndexColumn).toInt()
                        }
                        val route =
                            Route2(id, shortName, name, type, color, shortNameIndex)
                        routes.add(route)
                    }
                    return routes
                } finally {
                    statement.close()
                }
            }

            11 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM route_stops")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            12 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM stops")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            13 -> {
                val connection = p1 as SQLiteConnection
                // Grouping by route id and the stops text gives one row per distinct pair, even
                // when many trips share that pair.
                val statement = connection.prepare(
                    "\n        SELECT r.id AS routeId, r.shortName, r.type, tp.stops\n        FROM time_packs tp\n        JOIN trips tr ON tr.id = tp.tripId\n        JOIN routes r ON r.id = tr.routeId\n        GROUP BY r.id, tp.stops\n        "
                )
                try {
                    val rows = mutableListOf<StopRouteRaw>()
                    // Columns are read by position, 0 to 3 in SELECT order, so reordering the
                    // select list would put values into the wrong StopRouteRaw fields.
                    while (statement.step()) {
                        val routeId = statement.getText(0)
                        val shortName = statement.getText(1)
                        val type = statement.getText(2)
                        val stops = statement.getText(3)
                        val row = StopRouteRaw(routeId, shortName, type, stops)
                        rows.add(row)
                    }
                    return rows
                } finally {
                    statement.close()
                }
            }

            14 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM stop_times")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            15 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM time_packs")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            16 -> {
                val connection = p1 as SQLiteConnection
                val statement = connection.prepare("DELETE FROM trips")
                try {
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            // These kinds do no work and return Unit, as kind 23 does; kind 6 returns true, kind
            // 27 an empty list and kind 28 the value -1.
            17 -> return Unit
            18 -> return Unit
            19 -> return Unit
            24 -> return Unit


            27 -> return emptyList<Any>()
            28 -> return -1
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
