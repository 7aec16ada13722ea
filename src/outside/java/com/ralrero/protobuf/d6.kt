/*
 * Gathers bidding signals for ad formats and shows ads kept per placement. Methods d, e and f
 * share one pattern: for each requested format they call provider.c() and then query the object in
 * a, with all results feeding one SignalCollector. A runnable built from the listener and those
 * signals is stored in provider.d. It runs at once only if provider.c is zero or less. g looks up
 * ads by placement id in the map held in b and reports a miss through the callback held in d.
 */
package com.ralrero.protobuf

import ads.AdFormat
import ads.PlacementAd
import android.app.Activity
import android.content.Context
import com.unity3d.services.ads.gmascar.handlers.BiddingSignalsHandler
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import signals.SignalCollector
import threads.ThreadUtils

abstract class d6 : com.unity3d.scar.adapter.common.e_2 {

    @JvmField
    var a: Any? = null
    @JvmField
    var c: Any? = null
    @JvmField
    val b: Serializable
    @JvmField
    val d: Any

    /**
     * This constructor gives b an empty ConcurrentHashMap keyed by placement id, which g reads.
     */
    constructor(callback: com.unity3d.scar.adapter.common.c_2) {
        d = callback
        b = ConcurrentHashMap<String, PlacementAd>()
    }

    constructor(a: k9_2?, c: Any, b: k9_2, d: Any) {
        this.a = a
        this.c = c
        this.b = b
        this.d = d
    }

    fun d(context: Context, formats: List<AdFormat>, listener: BiddingSignalsHandler) {
        val loaded = a as kotlin.jvm.internal.a0_2
        val provider = com.appodeal.ads.adapters.mytarget.banner.a_2(0.toByte(), 1)
        val signals = SignalCollector(21)
        val i = formats.iterator()
        while (i.hasNext()) {
            val format = i.next()
            provider.c()
            loaded.Q(context, format, provider, signals)
        }
        val runnable = androidx.work.m_2(20, listener, signals)
        provider.d = runnable
        // If provider.c is still positive, the runnable is not run here and stays stored in
        // provider.d.
        if (provider.c <= 0) {
            runnable.run()
        }
    }

    fun e(context: Context, includeBanner: Boolean, listener: BiddingSignalsHandler) {
        val loaded = a as kotlin.jvm.internal.a0_2
        val provider = com.appodeal.ads.adapters.mytarget.banner.a_2(0.toByte(), 1)
        val signals = SignalCollector(21)
        provider.c()
        loaded.Q(context, AdFormat.INTERSTITIAL, provider, signals)
        provider.c()
        loaded.Q(context, AdFormat.REWARDED, provider, signals)
        // Interstitial and rewarded signals are always requested; banner signals only when
        // includeBanner is true.
        if (includeBanner) {
            provider.c()
            loaded.Q(context, AdFormat.BANNER, provider, signals)
        }
        val runnable = androidx.work.m_2(20, listener, signals)
        provider.d = runnable
        if (provider.c <= 0) {
            runnable.run()
        }
    }

    fun f(context: Context, placementId: String, formats: AdFormat, listener: SignalsHandler) {
        val loaded = a as kotlin.jvm.internal.a0_2
        val provider = com.appodeal.ads.adapters.mytarget.banner.a_2(0.toByte(), 1)
        val signals = SignalCollector(21)
        provider.c()
        loaded.P(context, placementId, formats, provider, signals)
        val runnable = androidx.work.m_2(20, listener, signals)
        provider.d = runnable
        if (provider.c <= 0) {
            runnable.run()
        }
    }

    fun g(activity: Activity, adm: String, placement: String) {
        // An unknown placement yields null and takes the error path below, which builds a
        // NO_AD_ERROR carrying placement and adm.
        val ad = (b as ConcurrentHashMap<*, *>)[placement] as PlacementAd?
        if (ad != null) {
            c = ad
            ThreadUtils.runOnUiThread(androidx.work.m_2(this, activity, false, 7))
            return
        }
        val callback = d as com.unity3d.scar.adapter.common.c_2
        val message = "Could not find ad for placement '$placement'."
        val error = com.unity3d.scar.adapter.common.a_2(
            com.unity3d.scar.adapter.common.b_2.NO_AD_ERROR,
            message,
            placement,
            adm,
            message
        )
        callback.handleError(error)
    }
}
