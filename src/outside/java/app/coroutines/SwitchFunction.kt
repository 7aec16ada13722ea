/*
 * Implements one Function0 whose invoke dispatches on caseId, casts captured to the type that case
 * expects and runs a short action on it, so one class can stand in for many small lambdas. Each
 * case casts captured on its own, so pairing a caseId with an object of another type fails with
 * ClassCastException only when invoke runs. Some cases build and return a value (general params,
 * an overlay view, an audience part, a sessions state), while others only change or drop state
 * (clearing fields, cancelling a job, removing a listener). Case 3 never reads captured, and any
 * caseId other than 0 to 28 falls to the else branch.
 */
package app.coroutines

import app.coroutines.d1_2
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.PowerManager
import android.os.SystemClock
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.Appodeal
import com.appodeal.ads.adapters.bidon.BidonNetwork
import com.appodeal.ads.analytics.models.GeneralParams
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.s5_2
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.createAdInfo
import java.util.ArrayList
import java.util.Random
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

// Runs one of several small actions on the captured object, selected by caseId.
class SwitchFunction(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : Function0<Any?> {
    /**
     * Whatever a branch evaluates to becomes invoke's result; branches that end in an assignment
     * or a Unit call yield Unit.
     */
    override fun invoke(): Any? = when (caseId) {
        0 -> dr.l_2.a((captured as dr.i_2).g()) as d1_2
        1 -> (captured as ComponentActivity).reportFullyDrawn()
        // Returns it.b.B(value) only when the packed value held in it.d differs from the marker
        // constant and q1.e_2.e returns false for it; otherwise returns null. it.d.value is read
        // three separate times, not once.
        2 -> (captured as c3.b_2).let {
            // 9205357640488583168L marks an unspecified packed value
            if ((it.d.value as q1.e_2).a != 9205357640488583168L && !q1.e_2.e((it.d.value as q1.e_2).a)) {
                it.b.B((it.d.value as q1.e_2).a)
            } else {
                null
            }
        }
        // Reads global context, package info and the current session rather than captured; every
        // missing piece falls back to 0L, 0 or the literal string "null", so a missing context or
        // session does not stop construction.
        3 -> {
            val context = com.appodeal.ads.context.g_2.b.a.b
            val packageInfo: PackageInfo? = context?.let { com.appodeal.ads.utils.app.a_2.g.getPackageInfo(it) }
            // Without package info all three values fall back together to (null, null, 0), and the
            // two strings later turn into "null".
            val (packageName, versionName, versionCode) =
                packageInfo?.let { Triple<String?, String?, Int>(it.packageName, it.versionName, it.versionCode) }
                    ?: Triple<String?, String?, Int>(null, null, 0)
            val session = com.appodeal.ads.utils.session.j.b.a.f()
            val id: String = com.appodeal.ads.o1_2.f.getId()
            // The fourth and sixth arguments add the time elapsed since session.b.h to a stored
            // base (b.f and a.c); when h is 0 the elapsed part is taken as 0. Example: h = 1000,
            // elapsedRealtime 4000 and f = 500 give 3500.
            GeneralParams(
                id,
                session?.b?.a ?: 0L,
                session?.b?.b ?: "null",
                if (session != null) {
                    (if (session.b.h == 0L) 0L else SystemClock.elapsedRealtime() - session.b.h) + session.b.f
                } else {
                    0L
                },
                session?.b?.d ?: 0L,
                if (session != null) {
                    (if (session.b.h == 0L) 0L else SystemClock.elapsedRealtime() - session.b.h) + session.a.c
                } else {
                    0L
                },
                session?.b() ?: 0L,
                packageName ?: "null",
                versionName ?: "null",
                versionCode,
                Appodeal.getSegmentId(),
            )
        }
        4 -> BidonNetwork.a(captured as AdNetworkInitializationListener)
        5 -> com.appodeal.ads.context.b_2(captured as ao.e_2)
        6 -> (captured as com.appodeal.ads.nativead.a_2).let { ad -> s5_2(ad, ad.b, ad.d, ad.e, ad.f) }
        7 -> {
            (captured as com.appodeal.ads.n0_2).invoke()
            Unit
        }
        // Adds a RelativeLayout that fills the container (-1 is MATCH_PARENT for width and
        // height), inset on every side by e_2.a, and returns that layout.
        8 -> (captured as com.appodeal.ads.nativead.d_2).let { container ->
            RelativeLayout(container.context)
                .apply {
                    layoutParams = RelativeLayout.LayoutParams(-1, -1)
                        .apply {
                            setMargins(
                                com.appodeal.ads.nativead.e_2.a,
                                com.appodeal.ads.nativead.e_2.a,
                                com.appodeal.ads.nativead.e_2.a,
                                com.appodeal.ads.nativead.e_2.a
                            )
                        }
                    // The pressed state and the empty state set both draw transparent; the pressed
                    // entry is added first because StateListDrawable picks the first matching
                    // entry, and the empty set matches every state.
                    background = StateListDrawable()
                        .apply {
                            alpha = 100
                            addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(Color.TRANSPARENT))
                            addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
                        }
                    // The view is attached inside apply, before it is returned; each call of this
                    // case adds another overlay to the same container.
                    container.addView(this)
                }
        }
        9 -> com.appodeal.ads.regulator.shared.a_2(captured as com.appodeal.ads.regulator.shared.b_2)
        // Returns the stored part_of_audience when present; otherwise draws a number from 1 to 100
        // (nextInt(100) gives 0 to 99, plus 1), passes it to br.e0_2.z inside storage.i_2 and
        // returns it. Because drawn values are at least 1, they never collide with the -1 marker.
        10 -> (captured as com.appodeal.ads.segments.b_2).let { segments ->
            val storage = segments.a.a
            // A stored value of -1 means no audience part was chosen yet
            storage.b(com.appodeal.ads.storage.c_2.Default).getInt("part_of_audience", -1)
                .takeUnless { it == -1 }
                ?: (Random().nextInt(100) + 1)
                    .also { partOfAudience ->
                        br.e0_2.z(
                            storage.b.value, null, null,
                            com.appodeal.ads.storage.i_2(storage, partOfAudience, null, 1), 3
                        )
                    }
        }
        11 -> br.e0_2.a((captured as com.appodeal.ads.storage.j).a.value + br.b0_2("AdpKeyValueStorage"))
        // Builds the sessions state from preferences in order: restore or create the app session,
        // advance its counter, rebuild the previous session and the stored list, start a new
        // current session, then hand the state on.
        12 -> {
            val interactor = captured as com.appodeal.ads.utils.session.i_2
            val sessionStorage = interactor.e
            val maxSessions = interactor.a.f.value.toInt()
            val storage = ((sessionStorage.c as ag.d_2).b as com.appodeal.ads.storage.m_2).a
            val preferencesType = com.appodeal.ads.storage.c_2.Default
            // Restore the app session or create it on first launch
            val firstLaunchTime = if (!storage.b(preferencesType).contains("first_ad_session_launch_time")) {
                null
            } else {
                storage.b(preferencesType).getLong("first_ad_session_launch_time", 0L)
            }
            val appSession = if (firstLaunchTime != null) {
                val sessionId = storage.b(preferencesType).getLong("session_id", 0L).toInt()
                val appUptime = storage.b(preferencesType).getLong("app_uptime", 0L)
                val appUptimeMonotonic = storage.b(preferencesType).getLong("app_uptime_m", 0L)
                com.appodeal.ads.utils.session.a_2(appUptime, appUptimeMonotonic, firstLaunchTime, sessionId)
            } else {
                // On first launch the launch time and zeroed counters are written, and the
                // in-memory session is built from those same values.
                val currentTimeMillis = System.currentTimeMillis()
                storage.b(preferencesType).edit().putLong("first_ad_session_launch_time", currentTimeMillis)
                    .putLong("session_id", 0L).putLong("app_uptime", 0L).putLong("app_uptime_m", 0L).apply()
                com.appodeal.ads.utils.session.a_2(0L, 0L, currentTimeMillis, 0)
            }
            // The copy's a field is appSession.a + 1, and it later becomes the id of the current
            // session.
            val initialSession = com.appodeal.ads.utils.session.a_2.a(appSession, appSession.a + 1, 0L, 0L, 14)
            logInternal("SessionsInteractor", "Initial $initialSession")
            // A missing or blank session_uuid means there is no previous session to rebuild, so
            // that part of the list is empty.
            val sessionUuid = storage.b(preferencesType).getString("session_uuid", null)?.takeUnless { it.isBlank() }
            val lastSession = if (sessionUuid != null) {
                com.appodeal.ads.utils.session.b_2(
                    storage.b(preferencesType).getLong("session_id", 0L).toInt(),
                    sessionUuid,
                    storage.b(preferencesType).getLong("session_start_ts", 0L),
                    storage.b(preferencesType).getLong("session_start_ts_m", 0L),
                    storage.b(preferencesType).getLong("session_uptime", 0L),
                    storage.b(preferencesType).getLong("session_uptime_m", 0L),
                    0L, 0L, 0L,
                )
            } else {
                null
            }
            val previousSessions = lastSession?.let { listOf(it) } ?: emptyList()
            // Any failure here, such as a missing or malformed sessions_array, becomes null and is
            // treated as an empty list; entries that ag.d_2.e maps to null are skipped.
            val storedSessions = runCatching {
                val json = storage.b(preferencesType).getString("sessions_array", null)
                val sessions = ArrayList<com.appodeal.ads.utils.session.b_2>()
                for (item in JSONArray(json).asList<JSONObject>()) {
                    ag.d_2.e(item)?.let { sessions.add(it) }
                }
                logInternal("SessionStorageInteractor", "Sessions list retrieved: $sessions")
                sessions
            }.getOrNull()
            // The rebuilt previous session comes first, then the stored ones, and take keeps only
            // maxSessions; with maxSessions 3, one previous plus 5 stored keeps the previous and
            // the first two stored. Duplicates are not removed.
            val sessions = (previousSessions + (storedSessions ?: emptyList())).take(maxSessions)
            val currentTimeMillis = System.currentTimeMillis()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // The wall-clock and monotonic start values are each passed twice from the same two
            // readings, so both pairs match exactly at creation.
            val currentSession = com.appodeal.ads.utils.session.b_2(
                initialSession.a, l1.a_2.w("toString(...)"),
                currentTimeMillis, elapsedRealtime, 0L, 0L, currentTimeMillis, elapsedRealtime, 0L
            )
            val sessionsState = com.appodeal.ads.utils.session.c_2(initialSession, currentSession, sessions)
            br.e0_2.z(
                br.e0_2.a(ir.d_2.d + br.b0_2("ApdSessionsInteractor")), null, null,
                br.a1_2(sessionStorage, sessionsState, null, 11), 3
            )
            // br.e0_2.z has already been called with the state, and the case then returns what
            // er.e1_2.c gives for it.
            er.e1_2.c(sessionsState)
        }
        13 -> (captured as ConfigUpdateListenerRegistration).remove()
        14 -> MobileFuseOmniAd.f(captured as MobileFuseOmniAd)
        // Looks the service up by the literal name "power" on the object held in c, which must be
        // a Context or the cast fails.
        15 -> (captured as com.appodeal.ads.initializing.a_2)
            .let { it.c as Context }.getSystemService("power") as PowerManager
        // Reads the debug.moloco.internal_logging system property by reflection on
        // android.os.SystemProperties; any exception or an empty value gives null. toBoolean gives
        // true only for "true" in any case and false for null or other text.
        16 -> (captured as ck.p1_2).let { holder ->
            val value = try {
                (Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
                    .invoke(null, "debug.moloco.internal_logging") as String)
                    .takeUnless { TextUtils.isEmpty(it) }
            } catch (e: Exception) {
                null
            }
            holder.b = value.toBoolean()
        }
        17 -> (captured as com.moloco.sdk.internal.e_2).let { it.a.verifyBannerVisible }
        18 -> (captured as com.moloco.sdk.internal.ilrd.e_2)
            .let { it.b?.a ?: l1.a_2.w("toString(...)") }
        19 -> (captured as com.moloco.sdk.internal.publisher.f_2)
            .let { publisher ->
                publisher.let { pub ->
                    if (pub.f) {
                        MolocoLogger.info(
                            "RewardedInterstitialAdShowListenerImpl",
                            "onCloseOrSkipButtonShown called - granting reward as skip button is now available (feature flag enabled)"
                        )
                        pub.a(createAdInfo(pub.e))
                    } else {
                        MolocoLogger.info(
                            "RewardedInterstitialAdShowListenerImpl",
                            "onCloseOrSkipButtonShown called - skip button shown but reward requires user click (feature flag disabled)"
                        )
                    }
                }
            }
        20 -> (captured as com.moloco.sdk.internal.ortb.model.u_2).d.d
        // Yields null when c is null; otherwise wraps c in a0_2.
        21 -> ((captured as com.appodeal.ads.regulator.n_2).b as com.moloco.sdk.internal.ortb.model.u_2).c
            ?.let { com.moloco.sdk.internal.publisher.a0_2(it) }
        22 -> (captured as com.moloco.sdk.internal.publisher.nativead.model.n_2).let { model ->
            model.a + model.b + model.c + model.d
        }
        // True when the smallest screen width is at least 600dp, so 600 gives true and 599 gives
        // false.
        23 -> (captured as com.moloco.sdk.internal.services.t_2).a
            .resources.configuration.smallestScreenWidthDp >= 600
        24 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2
            .c(captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2)
        // Same call shape as cases 26 and else, which differ only in the fields passed and in the
        // second argument to i0_2 (3 here, then 4 and 5).
        25 -> (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g_2).let {
            er.e1_2.A(
                er.x0_2(it.h, it.f.h, com.moloco.sdk.internal.publisher.i0_2(3, null, 3)),
                it.e, er.i1_2.a, false
            )
        }
        26 -> (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k_2).let {
            er.e1_2.A(
                er.x0_2(it.l, it.j.l(), com.moloco.sdk.internal.publisher.i0_2(3, null, 4)),
                it.e, er.i1_2.a, false
            )
        }
        // Cancels the job if one is held, then sets the reference to null even when it already was
        // null, so repeated calls are harmless.
        27 -> (captured as Ref.ObjectRef<Job?>).let { it.element?.cancel(null).let { _ -> it.element = null } }
        // Only drops the references in c, d and e; nothing they pointed to is closed or stopped
        // here.
        28 -> (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2).let {
            it.c = null
            it.d = null
            it.e = null
        }
        else -> (captured as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2)
            .let {
                er.e1_2.A(
                    er.x0_2(it.g, it.d.h, com.moloco.sdk.internal.publisher.i0_2(3, null, 5)),
                    it.b,
                    er.i1_2.a,
                    false
                )
            }
    }
}
