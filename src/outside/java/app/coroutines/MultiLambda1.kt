package app.coroutines

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.StopRouteRaw
import kotlinx.coroutines.CoroutineDispatcher

/**
 * kind picks the branch; several kinds ignore p1 and return a constant.
 */
class MultiLambda1(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as y0.f1_2
                val localContext = LocalContext
                val node = scope as g1.u_2
                // Devices reporting the Android TV leanback feature get a0.h_2.b; all others get
                // a0.e_2.c.
                val spec: a0.d_2 =
                    if (!(y0.x_2.p(
                            node,
                            localContext
                        ) as Context
                        ).packageManager
                            .hasSystemFeature("android.software.leanback")
                    ) {
                        a0.e_2.c
                    } else {
                        a0.h_2.b
                    }
                return spec
            }

            1 -> {
                return !d2.f0_2.f((p1 as d2.s_2).j(), 2)
            }

            2 -> {
                val statement = p1 as p8.c_2
                return statement.T()
            }

            3 -> {
                val statement = p1 as p8.c_2
                val ids = mutableSetOf<Int>()
                var hasRow = false
                do {
                    hasRow = statement.T()
                    if (hasRow) {
                        // Only the first column is read, and each Long is narrowed to Int;
                        // repeated ids collapse, and no rows gives an empty set.
                        val id = statement.getLong(0).toInt()
                        ids.add(id)
                    }
                } while (hasRow)
                return ids.toSet()
            }

            4 -> {
                // Returns null rather than throwing when p1 is not a dispatcher.
                return p1 as? CoroutineDispatcher
            }

            5 -> {
                return p1 as? kotlinx.coroutines.c_2
            }

            6 -> {
                return true
            }

            23 -> return Unit

            7 -> {
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM calendar")
                // The statement is closed in finally, so it is released even when the step throws.
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            8 -> {
                val connection = p1 as p8.a_2
                val statement =
                    connection.U("SELECT routes.*, isDirectionAB FROM route_favorites INNER JOIN routes ON routes.id = route_favorites.routeId")
                try {
                    val favorites = mutableListOf<FavoriteRoute2>()
                    // Column indices are looked up by name once, before the row loop, and reused
                    // for every row.
                    val idColumn = androidx.room.z0_2.E(statement, "id")
                    val shortNameColumn = androidx.room.z0_2.E(statement, "shortName")
                    val nameColumn = androidx.room.z0_2.E(statement, "name")
                    val typeColumn = androidx.room.z0_2.E(statement, "type")
                    val colorColumn = androidx.room.z0_2.E(statement, "color")
                    val shortNameIndexColumn = androidx.room.z0_2.E(statement, "shortNameIndex")
                    val isDirectionABColumn = androidx.room.z0_2.E(statement, "isDirectionAB")
                    while (statement.T()) {
                        // isDirectionAB is stored as an integer; any nonzero value means true.
                        val isDirectionAB = statement.getLong(isDirectionABColumn).toInt() != 0
                        val id = statement.E0(idColumn)
                        val shortName = statement.E0(shortNameColumn)
                        val name = statement.E0(nameColumn)
                        val type = statement.E0(typeColumn)
                        val color = statement.E0(colorColumn)
                        // NULL is tested before reading, so a missing shortNameIndex stays null
                        // instead of being read as a number.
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
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM routes")
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            10 -> {
                val connection = p1 as p8.a_2
                // SQLite sorts NULL first in ascending order, so within a type, routes with no
                // shortNameIndex come before numbered ones.
                val statement = connection.U("SELECT * FROM routes ORDER BY type, shortNameIndex")
                try {
                    val routes = mutableListOf<Route2>()
                    val idColumn = androidx.room.z0_2.E(statement, "id")
                    val shortNameColumn = androidx.room.z0_2.E(statement, "shortName")
                    val nameColumn = androidx.room.z0_2.E(statement, "name")
                    val typeColumn = androidx.room.z0_2.E(statement, "type")
                    val colorColumn = androidx.room.z0_2.E(statement, "color")
                    val shortNameIndexColumn = androidx.room.z0_2.E(statement, "shortNameIndex")
                    while (statement.T()) {
                        val id = statement.E0(idColumn)
                        val shortName = statement.E0(shortNameColumn)
                        val name = statement.E0(nameColumn)
                        val type = statement.E0(typeColumn)
                        val color = statement.E0(colorColumn)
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
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM route_stops")
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            12 -> {
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM stops")
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            13 -> {
                val connection = p1 as p8.a_2
                val statement = connection.U(
                    "\n        SELECT r.id AS routeId, r.shortName, r.type, tp.stops\n        FROM time_packs tp\n        JOIN trips tr ON tr.id = tp.tripId\n        JOIN routes r ON r.id = tr.routeId\n        GROUP BY r.id, tp.stops\n        "
                )
                try {
                    val rows = mutableListOf<StopRouteRaw>()
                    while (statement.T()) {
                        // Columns are read by position 0 to 3, matching the SELECT list;
                        // reordering that list requires changing these indices.
                        val routeId = statement.E0(0)
                        val shortName = statement.E0(1)
                        val type = statement.E0(2)
                        val stops = statement.E0(3)
                        val row = StopRouteRaw(routeId, shortName, type, stops)
                        rows.add(row)
                    }
                    return rows
                } finally {
                    statement.close()
                }
            }

            14 -> {
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM stop_times")
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            15 -> {
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM time_packs")
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            16 -> {
                val connection = p1 as p8.a_2
                val statement = connection.U("DELETE FROM trips")
                try {
                    statement.T()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            17 -> return Unit
            18 -> return Unit
            19 -> return Unit
            20 -> {
                com.google.android.gms.ads.internal.client.a_2.C(p1)
                throw NullPointerException()
            }
            21 -> {
                com.google.android.gms.ads.internal.client.a_2.C(p1)
                throw NullPointerException()
            }
            22 -> {
                com.google.android.gms.ads.internal.client.a_2.C(p1)
                throw NullPointerException()
            }
            24 -> return Unit


            25 -> {
                // The list needs at least two numeric items; toInt truncates, so 2.9 becomes 2,
                // and a shorter list throws IndexOutOfBoundsException.
                val l = p1 as List<*>
                return g0.w_2(
                    (l[0] as Number).toInt(),
                    (l[1] as Number).toInt()
                )
            }

            26 -> {
                val l = p1 as List<*>
                return h0.v_2(
                    (l[0] as Number).toInt(),
                    (l[1] as Number).toInt()
                )
            }

            27 -> return emptyList<Any>()
            28 -> return -1
            else -> {
                // Any other kind requires p1 to be a Map.
                return h1.f_2(p1 as Map<*, *>)
            }
        }
    }
}
