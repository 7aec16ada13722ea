/*
 * Routes each call to one branch chosen by caseId, casting receiver and argument to that branch's
 * types and returning the branch's value or Unit. Branches include drag-delta handling with a 0.5
 * pending threshold, item placement with right-to-left mirroring, lazy scope setup under a lock,
 * route-list analytics events, and shutdown handling when a job completes. The class keeps no
 * state beyond receiver and caseId, so each branch reads and writes only fields of the receiver it
 * was given. Case values not listed, including 4 and 14 to 16, fall to the final branch, which
 * expects a u.l0_2 receiver.
 */
package app.coroutines

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import com.lannedor.transport.data.StopRouteRaw
import com.lannedor.transport.data.StopFavorite
import com.lannedor.transport.data.FavoriteStopFull
import com.lannedor.transport.data.RouteStop
import com.lannedor.transport.data.StopTime
import com.lannedor.transport.data.TimePack
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.ui.HomeActivityCompose
import analytics.RemoveAdsClickedEvent
import analytics.RouteListModeChanged
import analytics.ThemeChanged
import app.transport.db.FavoriteStopDaoImpl
import app.ui.TransportIcon
import app.departures.RouteListEvent
import kotlin.math.abs

/**
 * Single-argument function object whose behaviour is selected by [caseId] and which works on [receiver].
 */
class DispatchingLambda(val receiver: Any?, val caseId: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (caseId) {
        0 -> {
            val selection = (receiver as a0.l2_2)
            val coordinates = argument as h2.y_2
            val manager = selection.H
            manager.u = coordinates
            // The check guarded by w runs at most once each time w is set, because w is cleared
            // afterwards whether or not the bounds test passed. v and y0() are reached only when
            // w0() returns non-null bounds and x0 returns false for them.
            if (manager.w) {
                val bounds = manager.w0()
                if (bounds != null && !manager.x0(bounds, manager.x)) {
                    manager.v = true
                    manager.y0()
                }
            }
            manager.w = false
            Unit
        }
        1 -> {
            val scrolling = (receiver as a0.s2_2)
            val offset = argument as q1.b_2
            // The raw value is wrapped again in q1.b_2, so the caller gets back the same wrapper
            // type it passed in.
            val result = scrolling.c(scrolling.k, offset.a, scrolling.j)
            q1.b_2(result)
        }
        2 -> {
            val owner = (receiver as androidx.room.l0_2)
            val database = argument as q8.a_2
            owner.h = database
            Unit
        }
        3 -> {
            val database = (receiver as androidx.room.w0_2)
            val config = argument as androidx.room.g_2
            database.createOpenHelper(config)
        }
        5 -> {
            val source = (receiver as g0.n_2)
            source.m(argument as Int, source.e)
        }
        6 -> {
            val snapState = (receiver as g0.w_2)
            // The argument is negated on entry and the remaining delta is negated again on return,
            // so the result keeps the caller's sign. A negative delta with b() false, or a
            // positive one with d() false, sets delta to 0, so the branch returns 0.
            var delta = -(argument as Float)
            if ((delta < 0f && !snapState.b()) || (delta > 0f && !snapState.d())) {
                delta = 0f
            } else {
                // A pending amount above 0.5 on entry leads to its message being passed to
                // d0.a_2.c before the new delta is added.
                if (!(abs(snapState.h) <= 0.5f)) {
                    d0.a_2.c("entered drag with non-zero pending scroll")
                }
                snapState.d = true
                snapState.h += delta
                // Only a pending total above half a unit is acted on, and it is first rounded to a
                // whole number. For example, 2.6 becomes 3, while 0.4 stays pending for the next
                // call.
                if (abs(snapState.h) > 0.5f) {
                    val pending = snapState.h
                    val rounded = Math.round(pending)
                    val next = ((snapState.f as y0.g2_2<*>).value as g0.q_2).d(rounded, !snapState.b)
                    var target: g0.q_2? = null
                    // target is set only when next is non-null and either there is no current
                    // value or current.d(rounded, true) also returns non-null; in that second case
                    // c is replaced by that result.
                    if (next != null) {
                        val current = snapState.c
                        if (current != null) {
                            val updated = current.d(rounded, true)
                            if (updated != null) {
                                snapState.c = updated
                                target = next
                            }
                        } else {
                            target = next
                        }
                    }
                    if (target != null) {
                        snapState.f(target, snapState.b, true)
                        snapState.v.value = Unit
                        // Pending minus the current field h is passed on with the chosen target,
                        // or with g() when no target was found.
                        snapState.h(pending - snapState.h, target)
                    } else {
                        val remeasurement = snapState.k
                        if (remeasurement != null) {
                            (remeasurement as j2.j0_2).l()
                        }
                        snapState.h(pending - snapState.h, snapState.g())
                    }
                }
                // Any leftover above 0.5 after these calls is taken out of delta and cleared. With
                // delta 3.0 and a leftover h of 1.0, the branch returns -2.0.
                if (!(abs(snapState.h) <= 0.5f)) {
                    delta -= snapState.h
                    snapState.h = 0f
                }
            }
            -delta
        }
        7 -> {
            // Same steps as case 6 on a different receiver type: g is the pending field, oq.c_2.b
            // does the rounding, and no d flag is set.
            val snapState = (receiver as h0.v_2)
            var delta = -(argument as Float)
            if ((delta < 0f && !snapState.b()) || (delta > 0f && !snapState.d())) {
                delta = 0f
            } else {
                if (!(abs(snapState.g) <= 0.5f)) {
                    d0.a_2.c("entered drag with non-zero pending scroll")
                }
                snapState.g += delta
                if (abs(snapState.g) > 0.5f) {
                    val pending = snapState.g
                    val rounded = oq.c_2.b(pending)
                    val next = ((snapState.e as y0.g2_2<*>).value as h0.n_2).d(rounded, !snapState.b)
                    var target: h0.n_2? = null
                    if (next != null) {
                        val current = snapState.c
                        if (current != null) {
                            val updated = current.d(rounded, true)
                            if (updated != null) {
                                snapState.c = updated
                                target = next
                            }
                        } else {
                            target = next
                        }
                    }
                    if (target != null) {
                        snapState.f(target, snapState.b, true)
                        snapState.r.value = Unit
                        snapState.h(pending - snapState.g, target)
                    } else {
                        val remeasurement = snapState.j
                        if (remeasurement != null) {
                            (remeasurement as j2.j0_2).l()
                        }
                        snapState.h(pending - snapState.g, snapState.g())
                    }
                }
                // A leftover g of -0.8 with delta -2.0 leaves delta at -1.2, so the branch returns
                // 1.2.
                if (!(abs(snapState.g) <= 0.5f)) {
                    delta -= snapState.g
                    snapState.g = 0f
                }
            }
            -delta
        }
        // When d is null, or c returns null, the branch returns true. Case 11 does the same with a
        // nullable receiver instead of a nullable field.
        8 -> { (receiver as h1.f_2).d?.c(argument) ?: true }
        // Cases 9, 10 and 21 each build an i0.y_2 from the receiver and a fixed int: 0, 2 and 5
        // respectively.
        9 -> { i0.y_2(receiver as i0.a0_2, 0) }
        10 -> { i0.y_2(receiver as i0.n0_2, 2) }
        11 -> { (receiver as h1.h_2?)?.c(argument) ?: true }
        12 -> {
            val observer = receiver as i1.v_2
            // The whole update runs while holding observer.g. Both i and b must be non-null, or !!
            // throws NullPointerException.
            synchronized(observer.g) {
                val scope = observer.i!!
                val currentScope = scope.b!!
                val token = scope.d
                var scopes = scope.c
                // scope.c is created once, on first use, and registered through scope.f.m with
                // currentScope before being passed on; later calls reuse it.
                if (scopes == null) {
                    scopes = u.f0_2()
                    scope.c = scopes
                    scope.f.m(currentScope, scopes)
                }
                scope.c(argument, token, currentScope, scopes)
            }
            Unit
        }
        13 -> {
            val lines = (receiver as ArrayList<*>)
            val scope = argument as h2.e1_2

            for (i in lines.indices) {
                val line = lines[i] as j0.g_2
                val placeables = line.b
                val s = placeables.size
                val hasMixedPlaceables = line.g
                // The Int.MIN_VALUE sentinel in k leads to the message being passed to d0.a_2.a,
                // and placement still goes ahead afterwards.
                if (line.k == Int.MIN_VALUE) {
                    d0.a_2.a("position() should be called first")
                }
                for (j in 0 until s) {
                    val placeable = placeables[j] as h2.f1_2
                    val offsets = line.i
                    // Offsets hold two ints per item, x at index 2j and y at 2j+1. They are packed
                    // into one Long with x in the upper 32 bits and y in the lower 32, so x = 10
                    // and y = 20 give (10 shl 32) or 20. Masking y keeps a negative y from filling
                    // the upper bits with ones.
                    val startPosition = e3.i_2.d(
                        (offsets[j * 2 + 1].toLong() and 0xFFFFFFFFL) or (offsets[j * 2].toLong() shl 32),
                        line.c
                    )
                    // When g is set, each item goes to h2.e1_2.p with its unmirrored position.
                    // Otherwise the branch applies direction itself.
                    if (hasMixedPlaceables) {
                        h2.e1_2.p(scope, placeable, startPosition)
                    } else {
                        val placeOrder = h2.h1_2.a
                        // Mirroring happens only when direction is not Ltr and scope.e() is
                        // non-zero. With scope.e() = 300, placeable.b = 50 and x = 10, the new x
                        // is 240, and y keeps its low 32 bits.
                        if (scope.c() != e3.l_2.Ltr && scope.e() != 0) {
                            val width = scope.e() - placeable.b
                            h2.e1_2.a(scope, placeable)
                            // mirror the horizontal position for right-to-left layouts
                            val x = width - (startPosition shr 32).toInt()
                            placeable.R(
                                e3.i_2.d(
                                    (x.toLong() shl 32) or ((startPosition and 0xFFFFFFFFL).toInt().toLong() and 0xFFFFFFFFL),
                                    placeable.f
                                ), 0f, placeOrder
                            )
                        } else {
                            h2.e1_2.a(scope, placeable)
                            placeable.R(e3.i_2.d(startPosition, placeable.f), 0f, placeOrder)
                        }
                    }
                }
            }
            Unit
        }
        17 -> {
            val activity = receiver as HomeActivityCompose
            val event = argument as RouteListEvent
            val analyticsTracker = activity.analyticsTracker
            // Every event is tracked first. Theme and Mode also set a user property
            // ("dark"/"light" or "grid"/"list" from the same flag) and are forwarded to the view
            // model. Ads is not forwarded; instead it calls br.e0_2.z with a value from
            // androidx.lifecycle.b1_2.e(activity) and an h0.u_2 built from the activity.
            when (event) {
                is RouteListEvent.Ads -> {
                    analyticsTracker.trackEvent(RemoveAdsClickedEvent)
                    br.e0_2.z(androidx.lifecycle.b1_2.e(activity), null, null, h0.u_2(activity, null, 2), 3)
                }
                is RouteListEvent.Theme -> {
                    analyticsTracker.trackEvent(ThemeChanged(event.isDark))
                    activity.analyticsTracker.setUserProperty("theme_current", if (event.isDark) "dark" else "light")
                    activity.viewModel.onEvent(event)
                }
                is RouteListEvent.Mode -> {
                    analyticsTracker.trackEvent(RouteListModeChanged(event.isGrid))
                    activity.analyticsTracker.setUserProperty("route_list_mode_current", if (event.isGrid) "grid" else "list")
                    activity.viewModel.onEvent(event)
                }
            }
            Unit
        }
        18 -> {
            val animatable = receiver as x.d_2
            val layer = argument as r1.j0_2
            // The result of d() is cast to Number before toFloat, so Int, Double or any other
            // Number is accepted.
            val value = (animatable.d() as Number).toFloat()
            layer.a(value)
            Unit
        }
        // The argument indexes the receiver list. An out-of-range index throws, and an element
        // that is not a TransportIcon fails the cast.
        19 -> ((receiver as List<*>)[argument as Int] as TransportIcon).info.typeId
        20 -> {
            val resolver = (receiver as w2.e_2)
            val request = argument as w2.q_2
            // The request is copied with its first field set to null and the other four kept, and
            // only field b of the resolved value is returned.
            val result = resolver.a(w2.q_2(null, request.b, request.c, request.d, request.e)).b
            result
        }
        21 -> {
            val state = receiver as x.i1_2
            val tag = 5
            i0.y_2(state, tag)
        }
        22 -> {
            (receiver as y0.w_2).z(argument)
            Unit
        }
        23 -> {
            val recomposer = receiver as y0.o1_2
            val cause = argument as Throwable?
            val detailedCause = ls.l_2.a(
                "Recomposer effect job completed",
                cause
            )
            // The state change and job handling happen while holding recomposer.b. With a runner
            // job present, the state moves to ShuttingDown, the job receives the wrapped cause and
            // q is cleared. Without one, the wrapped cause is stored in d and the state goes
            // straight to ShutDown.
            synchronized(recomposer.b) {
                val runnerJob = recomposer.c
                if (runnerJob != null) {
                    recomposer.t.j(null, y0.l1_2.ShuttingDown)
                    runnerJob.b(detailedCause)
                    recomposer.q = null
                    runnerJob.r(e0.v0_2(15, recomposer, cause))
                } else {
                    recomposer.d = detailedCause
                    recomposer.t.j(null, y0.l1_2.ShutDown)
                }
            }
            Unit
        }
        else -> {
            // Every caseId not matched above ends here, so an unmatched caseId is handled as this
            // branch, and a receiver of any other type fails on this cast.
            val target = (receiver as u.l0_2)
            // Only arguments of type i1.z_2 get f(4) before being passed to target.a; other
            // arguments are passed unchanged.
            if (argument is i1.z_2) {
                argument.f(4)
            }
            target.a(argument)
            Unit
        }
    }
}
