/*
 * Wraps several unrelated suspend actions in one function object. The kind number s, set at
 * construction, picks the branch in invoke. The fields u and v hold the values that branch casts
 * back to its own types, and the secondary constructors fix the kind and the slot each value lands
 * in.
 */
package androidx.lifecycle

import android.view.View

import androidx.compose.material.ripple.RippleNode
import androidx.room.g2_2

import com.lannedor.transport.minsk.R

import flow.n1_2

import java.util.concurrent.atomic.AtomicInteger

import k2.b3_2
import k2.e2_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import y0.o1_2

class q0_2(
    var u: Any?,
    val v: Any?,
    val s: Int
) : suspend (Any?) -> Any? {

    constructor(v: Any?, s: Int) : this(null, v, s)

    /**
     * Kind 3 keeps the target in u and the suspend function in v, then calls the function with the
     * target.
     */
    constructor(function: Function2<*, *, *>, target: i8.p_2) : this(target, function, 3)

    /**
     * Kind 7 keeps the function in u and the source in v, and passes the source's b to the
     * function.
     */
    constructor(function: Function2<*, *, *>, source: o4.c_2) : this(function, source, 7)

    // Kinds 0, 2, 6, 8 and the default work on the invocation argument;
    // the other kinds only use the values given at construction.
    override suspend fun invoke(input: Any?): Any? {
        return when (s) {
            0 -> {
                (v as suspend (CoroutineScope) -> Any?)(input as CoroutineScope)
                Unit
            }
            1 -> {
                val onCompleted = v as Function0<*>
                try {
                    g2_2.b(u as g2_2) as Set<*>
                } finally {
                    // This runs in finally, so the completion callback fires even if the read
                    // throws.
                    onCompleted()
                }
                Unit
            }
            2 -> {
                (v as fr.d_2).c(input as dr.q_2)
                Unit
            }
            3 -> {
                (v as suspend (i8.p_2) -> Any?)(u as i8.p_2)
            }
            4 -> {
                val previousComposition = u as o1_2
                val rootView = v as View
                try {
                    er.e1_2.s(previousComposition.t, n1_2(2, null, 3))
                } finally {
                    val compositionTag = b3_2.b(rootView)
                    // The identity check clears the tag only if it still holds this composition,
                    // so a newer one set in its place is left alone.
                    if (compositionTag === previousComposition) {
                        rootView.setTag(
                            R.id.androidx_compose_ui_view_composition_context,
                            null
                        )
                    }
                }
                Unit
            }
            5 -> {
                (u as StateFlow<*>).collect(d5.a_2(
                    v as e2_2,
                    1
                ))
            }
            6 -> {
                mq.a_2.g(
                    v as List<*>,
                    input as o4.j
                )
                Unit
            }
            7 -> {
                (u as suspend (Any?) -> Any?)((v as o4.c_2).b)
            }
            8 -> {
                o4.a0_2.b(v as o4.a0_2, input as o4.l0_2)
                Unit
            }
            9 -> {
                val actor = v as m9.i_2
                // This branch runs only with a positive pending count; at zero, check throws
                // IllegalStateException.
                check(((actor.d as a3.i_2).c as AtomicInteger).get() > 0)
                do {
                    br.e0_2.o(actor.a as CoroutineScope)
                    val consume = actor.b as q0_2
                    val message = (actor.c as dr.e_2).h()
                    consume(message)
                } while (((actor.d as a3.i_2).c as AtomicInteger).decrementAndGet() != 0)
                Unit
            }
            else -> {
                val scope = input as CoroutineScope
                val rippleNode = v as RippleNode
                rippleNode.p.a.collect(er.f0_2(4, rippleNode, scope))
                Unit
            }
        }
    }
}
