/*
 * Implements one zero-argument function object whose behaviour is picked by the integer tag b and
 * which works on the untyped captured value c. Each call to invoke casts c to the type its branch
 * expects, then either returns a computed value or performs a side effect and returns Unit. If the
 * tag and the stored type do not match, the cast throws ClassCastException when invoke runs, not
 * when the object is built. Any tag outside 0 to 28 falls through to the last branch.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import com.chartboost.sdk.impl.nd
import com.lannedor.transport.ui.HomeActivityCompose
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.k_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.l_2
import com.startapp.sdk.internal.lb_2
import com.startapp.sdk.internal.z6_2
import org.bidon.sdk.databinders.location.LocationDataSourceImpl
import org.bidon.sdk.utils.di.InstanceType
import org.bidon.sdk.utils.keyvaluestorage.KeyValueStorageImpl

// Shared lambda body: [b] selects the behaviour, [c] is the captured value it works on.
public class d_2(@JvmField public val c: Any?, @JvmField public val b: Int) : () -> Any? {

    /**
     * The source argument is discarded; only parsedVast is stored, and the tag is fixed to 2.
     */
    public constructor(
        source: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.u_2,
        parsedVast: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2?
    ) : this(parsedVast, 2)

    /**
     * Nothing is cached, so every call recomputes its result from c.
     */
    public override fun invoke(): Any? {
        when (b) {
            0 -> {
                val events = (c as ep.c_2).c as Set<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.a_2>
                // A key reported by several events appears more than once in this list, but
                // associateWith keeps one entry per distinct key.
                val all = events.flatMap { it.a() }
                // Maps each key to the events whose a() contains it: with E1 reporting {x, y} and
                // E2 reporting {y}, the result is x to [E1] and y to [E1, E2].
                return all.associateWith { key -> events.filter { key in it.a() } }
            }
            // Passes a fixed address string to the captured callback.
            1 -> {
                (c as (String) -> Unit)("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                return Unit
            }
            2 -> {
                // A null input gives empty lists for every argument through the elvis fallbacks.
                // The first three arguments are flattened across all groups of c, while the last
                // two keep one list per group, so their sizes match the group count.
                val parsedVast = c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2?
                // Only entries whose d is null or blank are taken into account.
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.f_2(
                    (parsedVast?.c?.flatMap { adLoweredEntities -> adLoweredEntities.filter { it.d.isNullOrBlank() } }
                        ?.flatMap { listOf(it.e).filterIsInstance<l_2>() }
                        ?.flatMap { it.a.d }) ?: listOf(),
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a_2(
                        null,
                        (parsedVast?.c?.flatMap { adLoweredEntities ->
                            adLoweredEntities.filter { it.d.isNullOrBlank() }
                        }?.flatMap { listOf(it.e).filterIsInstance<l_2>() }?.mapNotNull { it.a.e?.b }?.flatten()) ?: listOf(),
                        (parsedVast?.c?.flatMap { adLoweredEntities ->
                            adLoweredEntities.filter { it.d.isNullOrBlank() }
                        }?.flatMap { listOf(it.e).filterIsInstance<l_2>() }?.mapNotNull { it.a.e?.c }?.flatten()) ?: listOf(),
                    ),
                    (parsedVast?.c?.map { adLoweredEntities ->
                        adLoweredEntities.filter { it.d.isNullOrBlank() }
                            .flatMap { listOf(it.e).filterIsInstance<l_2>() }
                            .mapNotNull { it.a.f }.flatten()
                    }) ?: listOf(),
                    (parsedVast?.c?.map { adLoweredEntities ->
                        adLoweredEntities.filter { it.d.isNullOrBlank() }
                            .flatMap { listOf(it.e).filterIsInstance<k_2>() }
                            .mapNotNull { it.a }.flatten()
                    }) ?: listOf()
                )
            }
            3 -> {
                val self = c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2
                // Calls k.e(j) before passing the a_2.a constant to a.
                self.k.e(self.j)
                self.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2.a)
                return Unit
            }
            // The listener is optional; when it is null nothing is called and Unit is still
            // returned.
            4 -> {
                (c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z0_2).adShowListener?.b()
                return Unit
            }
            5 -> {
                return try {
                    // A missing or blank http.agent property yields an empty string. A thrown
                    // exception, such as a SecurityException, is logged and also yields an empty
                    // string instead of propagating.
                    System.getProperty("http.agent")?.takeIf { it.isNotBlank() } ?: ""
                } catch (e: Exception) {
                    MolocoLogger.error("WebBrowserUserAgentService", "$e")
                    ""
                }
            }
            6 -> {
                return z6_2.a(c as lb_2)
            }
            7 -> {
                // Branches 7 and 8 only build message text from the error; they neither log nor
                // rethrow it.
                val e = c as Throwable
                return "Exception during showing MraidActivity: $e"
            }
            8 -> {
                val e = c as Exception
                return "Exception during showing MraidInterstitial in MraidActivity: $e"
            }
            9 -> {
                return gj.j.a(c as gj.j)
            }
            10 -> {
                return "Callback - onError: ${c as dj.b_2}"
            }
            11 -> {
                return "Callback - onOrientation: ${c as gj.u_2}"
            }
            12 -> {
                (c as androidx.compose.foundation.lazy.layout.c_2).j?.let { j2.p_2.g(it) }
                return Unit
            }
            13 -> {
                return (c as a0.n1_2).open(":memory:")
            }
            14 -> {
                val l0Color = c as l0.c_2
                // Passes the negation of M to the N callback, so a true M sends false.
                l0Color.N.invoke(!l0Color.M)
                return Unit
            }
            15 -> {
                return (c as nd).b()
            }
            16 -> {
                (c as HomeActivityCompose).subscriptionsLoaded.value = false
                return Unit
            }
            17 -> {
                // Returns c unchanged; the cast only checks its type.
                return (c as t2.f_2)
            }
            18 -> {
                val size = c as e3.j
                // a goes into the high 32 bits, b into the low 32 bits.
                val packedValue: Long = (size.a.toLong() shl 32) or (size.b.toLong() and 0xFFFFFFFFL)
                return e3.i_2(packedValue)
            }
            19 -> {
                val self = c as o0.i_2
                // Clears E before the three p_2 calls, which run in the order i, h, g, then
                // reports true.
                self.E = null
                j2.p_2.i(self)
                j2.p_2.h(self)
                j2.p_2.g(self)
                return true
            }
            20 -> {
                val serializer = c as or.c_2
                // Builds a descriptor named kotlinx.serialization.Polymorphic with no type
                // parameters and a builder made from the serializer with tag 25. It is then
                // wrapped together with the serializer's a_5.
                val descriptor = a.a_2.p(
                    "kotlinx.serialization.Polymorphic",
                    qr.c_2.i,
                    arrayOf(),
                    com.ironsource.sdk.controller.z_2(serializer, 25)
                )
                return qr.b_2(descriptor, serializer.a_5)
            }
            // Branches 21 to 26 each return a new instance of a sibling class constructed from the
            // captured object.
            21 -> {
                val self = c as org.bidon.applovin.impl.c_2
                return org.bidon.applovin.impl.a_2(self)
            }
            22 -> {
                val self = c as org.bidon.applovin.impl.f_2
                return org.bidon.applovin.impl.d_2(self)
            }
            23 -> {
                val self = c as org.bidon.applovin.impl.j
                return org.bidon.applovin.impl.h_2(self)
            }
            24 -> {
                val self = c as org.bidon.moloco.impl.e_2
                return org.bidon.moloco.impl.d_2(self)
            }
            25 -> {
                val self = c as org.bidon.moloco.impl.i_2
                return org.bidon.moloco.impl.h_2(self)
            }
            26 -> {
                val self = c as org.bidon.moloco.impl.l_2
                return org.bidon.moloco.impl.k_2(self)
            }
            27 -> {
                // Branches 27, 28 and the fallback each pass c to a function a on the same class
                // that c is cast to.
                return LocationDataSourceImpl.a(c as LocationDataSourceImpl)
            }
            28 -> {
                return InstanceType.Singleton.a(c as InstanceType.Singleton)
            }
            else -> {
                // Negative tags also reach this branch and fail the cast unless c is a
                // KeyValueStorageImpl.
                return KeyValueStorageImpl.a(c as KeyValueStorageImpl)
            }
        }
    }
}
