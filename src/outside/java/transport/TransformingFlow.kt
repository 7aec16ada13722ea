/*
 * Chooses how to collect by capacity. Values 0 to 2 collect source through an l0_2 collector built
 * from that case's casts of mapper and extra. Any other value first emits source itself, stores it
 * in a shared ref, and then collects mapper through an l0_2 collector holding the ref, extra and
 * the downstream collector.
 */
package transport

import com.appodeal.ads.regulator.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l0_2
import flows.MappedFlow
import flows.SourceFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.location.GeoPoint

class TransformingFlow(
    val capacity: Int,
    val source: Any,
    val mapper: Any,
    val extra: Any?,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (capacity) {
            0 -> (source as SourceFlow<Any?>).collect(l0_2(1, collector, mapper as ClockSettings, extra as ArrayList<*>))
            1 -> (source as SourceFlow<Any?>).collect(
                l0_2(2, collector, mapper as ClockSettings, extra as String),
            )

            2 -> (source as Flow<Any?>).collect(
                l0_2(3, collector, mapper as GeoPoint, extra as StopRepository)
            )

            else -> {
                // The initial value reaches the collector before anything from mapper.
                val initial = source
                // The ref starts as the initial value and is handed to l0_2.
                val latestRef = Ref.ObjectRef<Any?>()
                latestRef.element = initial
                collector.emit(initial)
                (mapper as MappedFlow<m_2, Any?>).collect(
                    l0_2(
                        5,
                        latestRef,
                        extra as m_2,
                        collector,
                    )
                )
            }
        }
    }

}
