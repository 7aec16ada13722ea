/*
 * Gives kinds 14 and 18–25 bodies that cast the single argument to a library or UI type and pass
 * it to helper calls. Most of these bodies return Unit. Kinds 20 and 21 return the result of
 * com.moloco.sdk.internal.j.d, and kind 14 returns the result of ExtraData.a. Any other kind falls
 * to the else branch, which logs a debug message and returns Unit rather than throwing.
 */
package app.coroutines

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import android.os.Build
import androidx.compose.ui.semantics.SemanticsConfiguration
import client.HttpClientProvider
import com.appodeal.ads.ExtraData
import com.appodeal.ads.ext.JsonObjectBuilder
import com.lannedor.transport.data.Calendar
import com.lannedor.transport.data.FavoriteRoute2
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import com.lannedor.transport.data.Time
import com.lannedor.transport.data.TimePack
import com.moloco.sdk.internal.MolocoLogger
import converters.Converters
import org.json.JSONObject
import plugins.PluginLambdas

/**
 * Single-argument lambdas merged into one class; [kind] selects the body.
 */
class LambdaSwitch(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        14 -> ExtraData.a(p1 as JsonObjectBuilder)
        18 -> {
            val config = p1 as yo.c_2
            // Each call gets its own new PluginLambdas(17), registered under two keys in this
            // order.
            config.a(dp.h1_2.b, PluginLambdas(17))
            config.a(dp.z0_2.b, PluginLambdas(17))
            Unit
        }
        19 -> {
            // The nested value must be a String at run time, or the cast throws before the
            // assignment happens.
            val value = (com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2.a.value as com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2).a.value as String
            (p1 as dp.e1_2).a = value
            Unit
        }
        20, 21 -> {
            // When the argument is null, the value held in com.moloco.sdk.internal.j.a is cast to
            // a non-null model and passed to j.d instead.
            val model = p1 as com.moloco.sdk.internal.ortb.model.g1_2?
            if (model != null) com.moloco.sdk.internal.j.d(model)
            else com.moloco.sdk.internal.j.d(com.moloco.sdk.internal.j.a.value as com.moloco.sdk.internal.ortb.model.g1_2)
        }
        22 -> {
            val configuration = p1 as SemanticsConfiguration
            // The same label string is given to both helper calls on the configuration; kind 25
            // repeats this pattern with another label.
            q2.v_2.a(configuration, "playback_control_button")
            q2.v_2.c(configuration, "playback_control_button")
            Unit
        }
        23 -> {
            val builder = p1 as tr.f_2
            // Both flags are set to true on the builder, and nothing is returned from it.
            builder.d = true
            builder.c = true
            Unit
        }
        24 -> {
            val release = Build.VERSION.RELEASE
            ls.d_2.o(p1 as kp.n_2, null)
            Unit
        }
        25 -> {
            val configuration = p1 as SemanticsConfiguration
            q2.v_2.a(configuration, "Watermark Overlay")
            q2.v_2.c(configuration, "Watermark Overlay")
            Unit
        }
        else -> {
            // Reached for every kind not listed above, including 0–13.
            MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
            Unit
        }
    }

    /**
     * Creates an instance with kind 24, so invoke takes the branch that calls ls.d_2.o with the
     * argument and null.
     */
    constructor(source: HttpClientProvider) : this(24)
}
