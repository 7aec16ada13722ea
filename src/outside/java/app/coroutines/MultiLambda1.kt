/*
 * Uses the same kind-selected Function1 shape as the database variant, here for kinds whose bodies
 * work with Android, Compose, coroutine and ad types. An unmatched kind is not rejected: it falls
 * to the else branch, which requires p1 to be a Map.
 */
package app.coroutines

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.StopRouteRaw
import kotlinx.coroutines.CoroutineDispatcher

class MultiLambda1(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as y0.f1_2
                val localContext = LocalContext
                val node = scope as g1.u_2
                // Picks a0.h_2.b when the Context reports the android.software.leanback feature,
                // as television devices do, and a0.e_2.c otherwise.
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

            5 -> {
                // as? yields null for any p1 that is not a kotlinx.coroutines.c_2.
                return p1 as? kotlinx.coroutines.c_2
            }

            20 -> {
                // Kinds 20 to 22 never return a value: after the call they always throw
                // NullPointerException.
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
            25 -> {
                // p1 must be a list with at least two numbers; toInt truncates, so 3.7 gives 3,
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

            else -> {
                return h1.f_2(p1 as Map<*, *>)
            }
        }
    }
}
