/*
 * A one-argument function whose kind picks how its input is cast and handled. Low kinds forward to
 * static helpers and return their results. Other kinds run side effects such as invalidating a
 * scope, installing HTTP pipeline interceptors, releasing a node or assigning a semantics value,
 * and most of those return Unit. Any kind above 20 wraps the input in an IndexHolder.
 */
package callbacks

import androidx.compose.ui.semantics.SemanticsConfiguration
import com.inmobi.media.I2
import com.inmobi.media.Og
import com.inmobi.media.Rf
import com.inmobi.media.Ue
import com.inmobi.media.Yg
import com.inmobi.media.Zg
import com.inmobi.media.bk_2
import com.inmobi.media.f6_2
import com.inmobi.media.gi_2
import com.inmobi.media.oi_2
import com.inmobi.media.t7
import com.inmobi.media.y3
import a11y.SemanticDelegates
import a11y.SemanticKeys
import a11y.SemanticValue
import httpclient.ClientConfig
import indices.IndexHolder
import interceptors.ClientInterceptor
import nodes.NodeHandle
import observers.ObservedScope
import observers.ScopeOwner
import plugins.PluginInterceptor
import requestphase.RequestPhases
import responsephase.ResponsePhases
import java.lang.ref.WeakReference
import org.json.JSONObject
import kotlin.reflect.KProperty

class ResultMapper(
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * The scope owner argument is not stored; this constructor only fixes the kind to 15.
     */
    constructor(scopeOwner: ScopeOwner) : this(kind = 15)

    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> Og.a(o as String)
        1 -> Og.b(o as String)
        2 -> Rf.a(o as WeakReference<*>)
        3 -> Ue.a(o as Map.Entry<*,*>)
        4 -> Yg.a(o as Zg)
        5 -> bk_2.a(o as I2)
        6 -> f6_2.a(o as Int)
        7 -> gi_2.a(o as JSONObject)
        8 -> gi_2.b(o as oi_2)
        9 -> gi_2.a(o as oi_2)
        10 -> gi_2.c(o as oi_2)
        11 -> t7.a(o as gi_2)
        12 -> y3.a(o as I2)
        // Kinds 13, 17 and 18 ignore their input and return Unit.
        13 -> Unit
        14 -> {
            (o as () -> Any?).invoke()
            Unit
        }
        15 -> {
            (o as ObservedScope).invalidate()
            true
        }
        16 -> {
            val config = o as ClientConfig
            // Registers one plugin interceptor on the request send phase, then two on the response
            // transform phase, with the client interceptor registered before the plugin one.
            config.requestPipeline.intercept(RequestPhases.sendPhase, PluginInterceptor(3, null, 0))
            val responsePipeline = config.responsePipeline
            val phase = ResponsePhases.transformPhase
            responsePipeline.intercept(phase, ClientInterceptor(config, null))
            responsePipeline.intercept(phase, PluginInterceptor(3, null, 1))
            Unit
        }
        17 -> Unit
        18 -> Unit
        19 -> {
            (o as NodeHandle).release()
            Unit
        }
        20 -> {
            val configuration = o as SemanticsConfiguration
            val value = SemanticValue.presetValue
            val key = SemanticKeys.presetKey
            val property: KProperty<*> = SemanticDelegates.properties[1]
            // The preset value is assigned under the preset key on the given configuration.
            key.assign(configuration, value)
            Unit
        }
        else -> IndexHolder(o as Int)
    }
}
