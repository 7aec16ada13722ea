package transport

import app.util.a_2
import time.u_2
import io.ktor.utils.io.p0_2
import `j$`.time.Duration
import `j$`.time.LocalDate
import `j$`.time.ZoneId
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class NearStopFlows {

    /** Switches to the departures of a single stop whenever the active service ids change. */
    fun departuresFlow(
        depSync: ClockSettings,
        stopId: String,
        today: LocalDate,
    ): suspend FlowCollector<Any?>.(List<String>) -> Unit = { includedServiceIds ->
        val flow: Flow<Any?> = if (includedServiceIds.isEmpty()) {
            flowOf(persistentListOf<Any?>())
        } else if (depSync.contextProvider.context.getSharedPreferences("PREF_TRANSPORT", 0)
                .getBoolean("stop_times_populated", false)
        ) {
            val midnight = today.atStartOfDay(ZoneId.systemDefault()).toInstant().epochSecond
            val now = depSync.clock.instant().atZone(ZoneId.systemDefault())
            val nowSecs = Duration.between(today.atStartOfDay(ZoneId.systemDefault()), now)
                .seconds.toInt()
            val departures = depSync.stopTimeDao.getDeparturesForStopsFlow(
                listOf(stopId),
                includedServiceIds,
                nowSecs - 30,
                nowSecs + 5 * 3600,
            )
            StopTimeDepartureFlow(
                er.x0_2(departures, a0.u1_2.g(), DepartureTransform(3, null, 2)),
                depSync,
                today,
                midnight,
                1,
            )
        } else {
            // Older databases only have the packed stop lists, matched with LIKE patterns.
            val packs = er.e1_2.o(
                depSync.timePackDao.getDeparturesForStopFlow(
                    includedServiceIds,
                    "[$stopId,%",
                    "% $stopId,%",
                    "% $stopId]%",
                )
            )
            TimePackDepartureFlow(
                1,
                er.x0_2(packs, a0.u1_2.g(), DepartureTransform(3, null, 3)),
                depSync,
                stopId,
            )
        }
        emitAll(flow)
    }

    /** Switches to the departures of several stops whenever the active service ids change. */
    fun departuresForStops(
        depSync: ClockSettings,
        stopIds: ArrayList<String>,
        today: LocalDate,
    ): suspend FlowCollector<Any?>.(List<String>) -> Unit = { includedServiceIds ->
        val flow: Flow<Any?> = if (includedServiceIds.isEmpty()) {
            flowOf(persistentMapOf<Any?, Any?>())
        } else if (depSync.contextProvider.context.getSharedPreferences("PREF_TRANSPORT", 0)
                .getBoolean("stop_times_populated", false)
        ) {
            val midnight = today.atStartOfDay(ZoneId.systemDefault()).toInstant().epochSecond
            val now = depSync.clock.instant().atZone(ZoneId.systemDefault())
            val nowSecs = Duration.between(today.atStartOfDay(ZoneId.systemDefault()), now)
                .seconds.toInt()
            val departures = depSync.stopTimeDao.getDeparturesForStopsFlow(
                stopIds,
                includedServiceIds,
                nowSecs - 30,
                nowSecs + 3 * 3600,
            )
            StopTimeDepartureFlow(
                er.x0_2(departures, a0.u1_2.g(), DepartureTransform(3, null, 0)),
                depSync,
                today,
                midnight,
                0,
            )
        } else {
            val args = mutableListOf<Any>()
            val sql = buildString {
                append("""
                SELECT tp.tripId, tp.stops, tp.times, t.routeId, t.direction,
                       r.shortName, r.type AS routeType
                FROM time_packs tp
                JOIN trips t ON t.id = tp.tripId
                JOIN routes r ON r.id = t.routeId
                WHERE (""".trimIndent())
                stopIds.forEachIndexed { i, id ->
                    if (i > 0) append(" OR ")
                    append("tp.stops LIKE ? OR tp.stops LIKE ? OR tp.stops LIKE ?")
                    args += "[$id,%"; args += "% $id,%"; args += "% $id]%"
                }
                append(") AND t.serviceId IN (")
                append(includedServiceIds.joinToString(",") { "?" })
                args.addAll(includedServiceIds)
                append(") GROUP BY t.id")
            }
            val packs = er.e1_2.o(
                depSync.timePackDao.getDeparturesForStopsFlow(m9.l_2(sql, args.toTypedArray()))
            )
            TimePackDepartureFlow(
                0,
                er.x0_2(packs, a0.u1_2.g(), DepartureTransform(3, null, 1)),
                depSync,
                stopIds,
            )
        }
        emitAll(flow)
    }

    /** Converts a raw response body channel into the type that was requested for it. */
    fun defaultResponseTransformer(
        client: yo.b_2,
    ): suspend tp.e_2<hp.c_2, zo.b_2>.(hp.c_2) -> Unit = transform@{ container ->
        val info = container.a
        val body = container.b
        if (body !is io.ktor.utils.io.t_2) return@transform
        val response = b.d()
        val result: hp.c_2? = when (info.a) {
            Unit::class -> {
                p0_2.b(body)
                d(hp.c_2(info, Unit))
            }
            Int::class -> {
                val packet = p0_2.l(body)
                d(hp.c_2(info, Integer.parseInt(lr.j.h(packet))))
            }
            lr.i_2::class, lr.i_2::class -> {
                d(hp.c_2(info, p0_2.l(body)))
            }
            ByteArray::class -> {
                val bytes = p0_2.p(body)
                rn.b_2.d(a_2.w(b.d()), bytes.size, b.c().method)
                d(hp.c_2(info, bytes))
            }
            io.ktor.utils.io.t_2::class -> {
                // The copied channel lives as long as the response job.
                val responseJob = br.e1_2(response.coroutineContext.get(br.d1_2.b) as Job?)
                val context = client.e
                val writer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h_2(
                    body,
                    response,
                    null,
                    4,
                )
                val channel = io.ktor.utils.io.m_2()
                val job = br.e0_2.z(this, context, null, a0.n_2(writer, channel, null), 2)
                job.r(io.ktor.utils.io.i0_2(channel, 0))
                u_2(channel, job)
                job.r(com.ironsource.sdk.controller.z_2(responseJob, 14))
                d(hp.c_2(info, channel))
            }
            kp.v_2::class -> {
                p0_2.b(body)
                d(hp.c_2(info, response.c()))
            }
            lp.a_2::class -> {
                val call = b
                val contentTypeHeader = call.d().headers.get("Content-Type")
                    ?: throw IllegalStateException("No content type provided for multipart")
                val contentType = ss.b_2.J(contentTypeHeader)
                val pattern = kp.d_2.a
                val matches = (pattern.e == "*" || pattern.e.equals(contentType.e, ignoreCase = true)) &&
                    (pattern.f == "*" || pattern.f.equals(contentType.f, ignoreCase = true)) &&
                    (pattern.c as List<kp.j>).all { param ->
                        if (param.a == "*") {
                            if (param.b == "*") {
                                true
                            } else {
                                (contentType.c as List<kp.j>).any { it.b.equals(param.b, ignoreCase = true) }
                            }
                        } else {
                            val value = contentType.s(param.a)
                            if (param.b != "*") value.equals(param.b, ignoreCase = true) else value != null
                        }
                    }
                if (!matches) {
                    throw IllegalStateException("Expected multipart/form-data, got $contentType")
                }
                val contentLength = call.d().headers.get("Content-Length")?.toLong()
                d(hp.c_2(info, lp.a_2(this.coroutineContext, body, contentTypeHeader, contentLength)))
            }
            else -> null
        }
        if (result != null) {
            dp.l_2.a.i(
                "Transformed with default transformers response body for " +
                    b.c().url + " to " + info.a
            )
        }
    }

    /** Applies the configured timeouts to a request before it is sent. */
    fun requestTimeoutInterceptor(
        requestTimeout: Long?,
        connectTimeout: Long?,
        socketTimeout: Long?,
    ): suspend ep.h_2.(gp.c_2) -> Any? = { request ->
        var requestTimeoutMillis = requestTimeout
        var connectTimeoutMillis = connectTimeout
        var socketTimeoutMillis = socketTimeout
        val protocol = request.a.c()
        // The request timeout does not apply to web socket sessions.
        val isNotWebSocket = protocol.b != "ws" && protocol.b != "wss"
        val key = dp.w0_2.a
        val attributesKey = bp.h_2.a
        val capabilities = request.f.d(attributesKey) as Map<*, *>?
        var timeouts = capabilities?.get(key) as dp.x0_2?
        if (timeouts == null &&
            (isNotWebSocket && requestTimeoutMillis != null || connectTimeoutMillis != null || socketTimeoutMillis != null)
        ) {
            timeouts = dp.x0_2()
            (request.f.a(attributesKey, gj.k0_2(5)) as MutableMap<Any?, Any?>).put(key, timeouts)
        }
        if (timeouts != null) {
            connectTimeoutMillis = timeouts.b ?: connectTimeoutMillis
            dp.x0_2.a(connectTimeoutMillis)
            timeouts.b = connectTimeoutMillis
            socketTimeoutMillis = timeouts.c ?: socketTimeoutMillis
            dp.x0_2.a(socketTimeoutMillis)
            timeouts.c = socketTimeoutMillis
            if (isNotWebSocket) {
                requestTimeoutMillis = timeouts.a ?: requestTimeoutMillis
                dp.x0_2.a(requestTimeoutMillis)
                timeouts.a = requestTimeoutMillis
                if (requestTimeoutMillis != null && requestTimeoutMillis != Long.MAX_VALUE) {
                    val executionContext = request.e
                    val killer = br.e0_2.z(
                        this,
                        br.b0_2("request-timeout"),
                        null,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h_2(
                            requestTimeoutMillis,
                            request,
                            executionContext,
                            null,
                            5,
                        ),
                        2,
                    )
                    request.e.r(com.ironsource.sdk.controller.z_2(killer, 18))
                }
            }
        }
        b.a(request)
    }
}
