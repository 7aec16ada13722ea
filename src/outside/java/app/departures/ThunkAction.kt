/*
 * Packs a deferred call into a no-argument function. The integer kind picks the branch, and
 * receiver and argument are cast to that branch's types, so a mismatched pair fails with a
 * ClassCastException only when the function is invoked.
 */
package app.departures

import app.ui2.NearStopDepartureUi
import app.ui2.NearbyStopUi
import analytics.StopSelected
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import sr.j
import sr.p_2

/** Runs one of several small actions, chosen by [kind], on [receiver] with [argument]. */
class ThunkAction(
    private val kind: Int,
    private val receiver: Any,
    private val argument: Any
) : () -> Any {
    override operator fun invoke(): Any {
        // Kind 1 records a stop selection with source "nearby" before notifying the handler; kind
        // 0 passes the departure to a plain callback; every other kind takes the serializer
        // branch.
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = receiver as NearbyStopHandler
                val stop = argument as NearbyStopUi
                handler.callbacks.trackEvent(
                    StopSelected(stopId = stop.id, stopName = stop.name, source = "nearby")
                )
                handler.onStopSelected(stop)
            }

            0 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = receiver as (NearStopDepartureUi) -> Unit
                handler(argument as NearStopDepartureUi)
            }

            else -> {
                val registry = receiver as p_2
                @Suppress("UNCHECKED_CAST")
                val type = argument as KClass<Any>
                // Only this branch returns a value: whatever j yields for what c gives for the
                // class, which may be null after the cast. The other branches return Unit.
                return j(registry.c(type) as KSerializer<Any>?)
            }
        }
        return Unit
    }
}
