/*
 * Bridges many callback interfaces through a single class. Each instance stores an integer kind
 * and a target object. Every override casts target to the type that its kind branch expects and
 * forwards the call to it, or reads its fields. The caller must pair each kind with a target of
 * the matching runtime type, or the cast throws ClassCastException when the callback fires. Each
 * multi-branch method ends in an else branch, so any kind it does not list is handled as that
 * branch's type.
 */
package app.telemetry

import ads.render.RendererSupport
import ads.support.RendererCache
import app.billing.BillingManager
import app.callbacks.DispatchingTask
import app.converters.DispatchingConverter
import app.log.AppLog
import app.reflect.ClassChecker
import app.supply.ValueSupplier
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.my.target.h3_2
import com.my.target.instreamads.InstreamAd
import com.my.target.instreamads.InstreamAudioAd
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.NativeAppwallAd
import com.my.target.o7_2
import com.my.target.p3_2
import com.my.target.ra
import com.my.target.s6
import com.my.target.u7_2
import com.my.target.ua_2
import com.my.target.v7_2
import com.my.target.x0_2
import com.my.target.x_2
import com.my.target.y7_2
import com.my.target.y8_2
import io.bidmachine.ContextProvider
import io.bidmachine.protobuf.rendering.Rendering
import io.sentry.ILogger
import io.sentry.a7_2
import io.sentry.android.core.i0_2
import io.sentry.android.core.k0_2
import io.sentry.android.core.o0_2
import io.sentry.android.core.p0_2
import io.sentry.android.core.w_2
import io.sentry.android.replay.capture.m_2
import io.sentry.c4_2
import io.sentry.d1_2
import io.sentry.d7_2
import io.sentry.f7_2
import io.sentry.h4_2
import io.sentry.o1_2
import io.sentry.r6_2
import io.sentry.t5_2
import io.sentry.util.runtime.a_2
import io.sentry.w3_2
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

// One callback class for many interfaces; every method dispatches on [kind] to the object in [target].
class DispatchingCallback :
        com.my.target.l_2.b_2,
        s6.b_2.a_2,
        x_2.a_2,
        x0_2.a_2,
        EventListener.Factory,
        AcknowledgePurchaseResponseListener,
        ValueSupplier,
        f7_2,
        h4_2,
        a_2,
        io.sentry.util.h_2,
        c4_2,
        v7_2.b_2 {

    /**
     * Each method reads its own set of values (a(): 1, 2; b(): 21, 22; d(): 12, 16–19; get(): 6–9;
     * run(): 13, 14; ad a(): 0, 26–28), so a number only has meaning within the method that tests
     * it.
     */
    val kind: Int
    /**
     * The object the callbacks act on. Its runtime type must match the cast in the branch selected
     * by kind.
     */
    val target: Any

    constructor(callback: Any, type: Int) {
        this.kind = type
        this.target = callback
    }

    /**
     * Here kind comes first and the middle argument is not stored.
     */
    constructor(type: Int, discriminator: Any?, session: Any) {
        this.target = session
        this.kind = type
    }

    /**
     * Kind 1 passes the target to the static s6.g, and kind 2 calls b() on the target. Every other
     * kind passes the target to y8_2.a.
     */
    override fun a() {
        when (this.kind) {
            1 -> s6.g(this.target as s6)
            2 -> (this.target as u7_2).b()
            else -> y8_2.a(this.target as y8_2)
        }
    }

    /**
     * Kind 21 returns the serializer held by the target, and kind 22 builds a breadcrumb queue for
     * the scope cache. Any other kind returns whether androidx FrameMetricsAggregator can be
     * loaded, with the target passed as the logger.
     */
    override fun b(): Any? {
        when (this.kind) {
            21 -> return (this.target as io.sentry.cache.a_2).b.serializer
            22 -> {
                val cache = this.target as io.sentry.cache.f_2
                val options: r6_2 = cache.a
                // When there is no cache directory, an INFO message is logged and the no-argument
                // tape.b_2 queue is returned in place of a file-backed one.
                val cacheDir: File? = io.sentry.cache.b_2.b(options, ".scope-cache")
                val queue: io.sentry.cache.tape.e_2
                if (cacheDir == null) {
                    options.logger.g(t5_2.INFO, "Cache dir is not set, cannot store in scope cache")
                    queue = io.sentry.cache.tape.b_2()
                } else {
                    val file = File(cacheDir, "breadcrumbs.json")
                    // Opens the file and builds the file queue, capped at maxBreadcrumbs. If the
                    // constructor throws, the opened handle is closed before the exception is
                    // rethrown, so the handle does not leak.
                    val queueFile: io.sentry.cache.tape.h_2 = try {
                        val maxBreadcrumbs = options.maxBreadcrumbs
                        val randomAccessFile = io.sentry.cache.tape.h_2.b(file)
                        try {
                            io.sentry.cache.tape.h_2(file, randomAccessFile, maxBreadcrumbs)
                        } catch (e: Throwable) {
                            randomAccessFile.close()
                            throw e
                        }
                    } catch (e: IOException) {
                        // The file may be corrupt: delete it and try once more.
                        try {
                            // There is only one retry. A second IOException is logged at ERROR and
                            // returns the same tape.b_2 fallback used when the directory is
                            // missing, so no IOException leaves this method.
                            file.delete()
                            val maxBreadcrumbs = options.maxBreadcrumbs
                            val randomAccessFile = io.sentry.cache.tape.h_2.b(file)
                            try {
                                io.sentry.cache.tape.h_2(file, randomAccessFile, maxBreadcrumbs)
                            } catch (e1: Throwable) {
                                randomAccessFile.close()
                                throw e1
                            }
                        } catch (e1: IOException) {
                            options.logger.b(t5_2.ERROR, "Failed to create breadcrumbs queue", e1)
                            return io.sentry.cache.tape.b_2()
                        }
                    }
                    // The file queue is wrapped in tape.d_2 with a DispatchingConverter of kind 14
                    // bound to the same cache.
                    queue = io.sentry.cache.tape.d_2(queueFile, DispatchingConverter(cache, 14))
                }
                return queue
            }
            else -> return ClassChecker.isClassAvailable(
                "androidx.core.app.FrameMetricsAggregator",
                this.target as ILogger
            )
        }
    }

    /**
     * Ignores kind. Forwards the span to scope.q when q is set, then reads r. If r.h is non-null
     * and r.g is true, the method returns early as soon as any child in scope.c has f false and b
     * null. Otherwise it calls scope.d(). For example, with children [f=true] and [f=false,
     * b=null] it returns without calling d(). Only when r.h is null and f.a is true is
     * scope.f(f.b, null) called.
     */
    override fun c(span: d7_2) {
        val scope = this.target as a7_2
        val q = scope.q
        if (q != null) {
            q.c(span)
        }

        val f = scope.f
        val r = scope.r
        if (r.h != null) {
            if (r.g) {
                val iterator = scope.c.listIterator()
                while (iterator.hasNext()) {
                    val child = iterator.next() as d7_2
                    if (!child.f && child.b == null) {
                        return
                    }
                }
            }
            scope.d()
            return
        }
        if (f.a) {
            scope.f(f.b, null)
        }
    }

    /**
     * Ignores kind. Builds the listener for each call from the target through Util.a.
     */
    override fun create(call: Call): EventListener {
        return Util.a(this.target as EventListener, call)
    }

    /**
     * Kinds 12 and 18 schedule a DispatchingTask (kind 18 or 23) on the scope. Kinds 16 and 17
     * react to the session start time. Kind 19 and the default copy the capture's h() into the
     * scope.
     */
    override fun d(scope: d1_2) {
        when (this.kind) {
            12 -> {
                val observer = this.target as o1_2
                scope.B(DispatchingTask(18, observer, scope))
            }
            16 -> {
                // Writes the start time only while the value is still 0, so the first session
                // start seen wins. The Date is cloned before its time is read.
                val startTime: AtomicLong = (this.target as p0_2).b
                if (startTime.get() == 0L) {
                    val session = scope.session
                    if (session != null) {
                        val started = session.b
                        if (started != null) {
                            startTime.set((started.clone() as Date).time)
                        }
                    }
                }
            }
            // Sets the flag once the scope's session has a start time. This branch never clears
            // it.
            17 -> {
                val flag: AtomicBoolean = this.target as AtomicBoolean
                val session = scope.session
                if (session != null) {
                    val started = session.b
                    if (started != null) {
                        flag.set(true)
                    }
                }
            }
            18 -> {
                val gestures = this.target as io.sentry.android.core.internal.gestures.f_2
                scope.B(DispatchingTask(23, gestures, scope))
            }
            19 -> {
                val capture: io.sentry.android.replay.capture.c_2 =
                    this.target as io.sentry.android.replay.capture.e_2
                scope.g(capture.h())
            }
            else -> {
                // Besides copying h() into the scope, stores the last dot-separated segment of
                // scope.v() in the capture's delegated property. For example,
                // "com.example.MainActivity" becomes "MainActivity", a name with no dot stays as
                // it is, and null stays null.
                val capture: io.sentry.android.replay.capture.c_2 = this.target as m_2
                scope.g(capture.h())
                val name = scope.v()
                capture.l.setValue(
                    capture,
                    io.sentry.android.replay.capture.c_2.q[2],
                    name?.substringAfterLast('.', name)
                )
            }
        }
    }

    /**
     * Kinds 6 to 9 build an "Unsupported …" message from the name of the target enum constant. Any
     * other kind gets a renderer for the application context of the target and wraps it.
     */
    override fun get(): Any? {
        when (this.kind) {
            6 -> return "Unsupported TaskName - " + (this.target as Rendering.Phase.Event.Task.TaskName).name
            7 -> return "Unsupported ViewComponentType - " + (this.target as Rendering.Phase.ViewComponent.ViewComponentType).name
            8 -> return "Unsupported EventName - " + (this.target as Rendering.Phase.Event.EventName).name
            9 -> return "Unsupported ScaleType - " + (this.target as Rendering.Image.ScaleType).name
            else -> return RendererSupport.wrap(RendererCache.getRenderer((this.target as ContextProvider).getApplicationContext()))
        }
    }

    /**
     * Response code 0 is the billing library's OK code, and only that code marks the manager
     * acknowledged. Any other code logs the debug message and leaves the flag unchanged.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val billingManager = this.target as BillingManager
        if (billingResult.responseCode == 0) {
            AppLog.logInfo("Purchase acknowledged successfully")
            billingManager.setAcknowledged(true)
            return
        }
        AppLog.logFailure("Failed to acknowledge purchase: ${billingResult.debugMessage}")
    }

    /**
     * Every kind passes a field of the target to o0_2.a: kinds 13 and 14 read b, and the default
     * reads a.
     */
    override fun run(): Any? {
        when (this.kind) {
            13 -> return o0_2.a((this.target as w_2).b)
            14 -> return o0_2.a((this.target as i0_2).b)
            else -> return o0_2.a((this.target as k0_2).a)
        }
    }

    /**
     * Casts the ad to the type the target's a() expects and forwards it with the banner: kind 0
     * uses ua_2, 26 InstreamAd, 27 InstreamAudioAd, 28 NativeAd, and any other kind
     * NativeAppwallAd.
     */
    override fun a(ad: com.my.target.t_2<*>, banner: com.my.target.m_2) {
        when (this.kind) {
            0 -> (this.target as ra).a(ad as ua_2<*>, banner)
            26 -> (this.target as InstreamAd).a(ad as h3_2, banner)
            27 -> (this.target as InstreamAudioAd).a(ad as p3_2, banner)
            28 -> (this.target as NativeAd).a(ad as o7_2, banner)
            else -> (this.target as NativeAppwallAd).a(ad as y7_2, banner)
        }
    }

    /**
     * Ignores kind. Calls t() on the target with a newly constructed w3_2.
     */
    override fun a(value: w3_2) {
        (this.target as d1_2).t(w3_2())
    }
}
