/*
 * Forwards a platform back-invoked event to one of several handlers. The integer a, fixed at
 * construction, picks the handler, and b is the object that handler is called on.
 */
package com.google.android.material.motion

import com.inmobi.ads.rendering.InMobiAdActivity
import com.ironsource.sdk.controller.ControllerActivity
import com.ogury.ad.internal.x3
import com.ogury.ad.interstitial.ui.InterstitialActivity
import kotlin.jvm.functions.Function0
import ui.BackPressDelegate

class a_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : android.window.OnBackInvokedCallback {

    override fun onBackInvoked() {
        // Each branch casts b to the type its tag expects, so a tag paired with the wrong object
        // throws ClassCastException. Any tag outside 0 to 7 goes to the InMobiAdActivity branch.
        when (a) {
            0 -> (b as MaterialBackHandler).handleBackInvoked()
            1 -> ControllerActivity.b(b as ControllerActivity)
            2 -> (b as com.mbridge.msdk.config.activity.backdispatcher.b_2).a()
            3 -> (b as BackPressDelegate).handleBackPressed()
            4 -> x3.a(b as InterstitialActivity)
            5 -> (b as Runnable).run()
            6 -> {
                val target = b as io.bidmachine.rendering.internal.a_2
                io.bidmachine.rendering.internal.a_2.b
                target.a()
            }
            7 -> (b as Function0<*>).invoke()
            else -> InMobiAdActivity.a(b as InMobiAdActivity)
        }
    }
}
