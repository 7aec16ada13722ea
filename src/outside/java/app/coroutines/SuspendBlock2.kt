/*
 * Runs one of several unrelated suspend blocks, chosen by caseIndex. Each block casts the generic
 * scope slot and the four argument slots to the types it needs, so a caseIndex paired with the
 * wrong arguments fails with ClassCastException at its first cast. The secondary constructors fill
 * the leading slots with null, and the Mutex constructor sends the call to the else branch. Case 3
 * builds a nested case-4 instance and waits for it inside coroutineScope before reading
 * configuration. Some blocks use the invoke receiver as a CoroutineScope, producer or state
 * object, and others ignore it.
 */
package app.coroutines

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.format.DateFormat
import android.view.View
import com.appodeal.ads.AppodealPackageAddedReceiver
import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.initializing.ApdInitializationError
import com.appodeal.ads.m3_2
import com.appodeal.ads.modules.common.internal.Constants
import com.appodeal.ads.network.AppodealEndpoints
import com.appodeal.ads.network.HttpError
import com.appodeal.ads.network.NetworkStatus
import com.appodeal.ads.r4_2
import com.appodeal.ads.utils.Log
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.reflect.typeOf
import java.io.File

/**
 * Several suspend blocks sharing one class; [caseIndex] selects the block to run.
 */
class SuspendBlock2(
  private val scope: Any?,
  private val firstArg: Any?,
  private val secondArg: Any?,
  private val thirdArg: Any?,
  private val fourthArg: Any?,
  private val caseIndex: Int,
) : suspend (Any?) -> Any? {

  /**
   * Leaves scope null, so any block that casts scope to a non-null type cannot be built this way;
   * case 3 uses this form to build the case-4 block.
   */
  constructor(
    firstArg: Any?,
    secondArg: Any?,
    thirdArg: Any?,
    fourthArg: Any?,
    caseIndex: Int,
  ) : this(null, firstArg, secondArg, thirdArg, fourthArg, caseIndex)

  /**
   * Leaves scope and firstArg null; this suits blocks that read only secondArg through fourthArg,
   * such as cases 5 and 6 and the else branch.
   */
  constructor(
    secondArg: Any?,
    thirdArg: Any?,
    fourthArg: Any?,
    caseIndex: Int,
  ) : this(null, null, secondArg, thirdArg, fourthArg, caseIndex)

  /**
   * Puts the mutex in thirdArg and the block in fourthArg with caseIndex 12; no branch matches 12,
   * so the call falls through to else.
   */
  constructor(mutex: Mutex, block: yn.i_2) : this(null, null, null, mutex, block, 12)

  /**
   * Backs case 11. The request goes to q3.i0_2 twice, and the last argument is only whether
   * fourthArg held a Bitmap, not the bitmap itself; b then runs with the same request.
   */
  private suspend fun renderBitmaps(): Any? {
    val request = scope as ba.i_2
    return q3.i0_2(
      request,
      (firstArg as r9.h_2).g,
      0,
      request,
      secondArg as ca.h_2,
      thirdArg as r9.c_2,
      fourthArg as Bitmap? != null,
    ).b(request)
  }

  /**
   * Returns whatever the chosen block returns: Unit, a Result, a Job, a Boolean or a list,
   * depending on the case.
   */
  override suspend fun invoke(receiver: Any?): Any? {
    when (caseIndex) {
      0 -> {
        val config = thirdArg as f_2
        val owner = secondArg as o_2
        val state = firstArg as h3_2
        // The value from o_2.v0 is stored on the state before state.a receives the two objects
        // built from the same owner, state and config.
        state.e = o_2.v0(owner, config)
        val job = fourthArg as Job
        // The receiver is cast to q2_2, so this block must be invoked with a q2_2 receiver rather
        // than a CoroutineScope.
        state.a(k_2(owner, state, job, receiver as q2_2), l_2(0, owner, state, config))
        return Unit
      }
      1 -> {
        val downloader = scope as ao.q_2
        (downloader.j as br.g0_2).s()
        val loader = (downloader.g as aq.s_2).value as ao.m_2
        val url = firstArg as String
        // The loader returns a Result, and getOrNull yields null both on failure and on a success
        // that holds null, so both take the failure path below.
        val result = loader.a(url, secondArg as File, thirdArg as uq.d_2)
        val content = result.getOrNull() as ao.b_2?
        synchronized(downloader.h) {
          (downloader.i as MutableMap<Any?, Any?>).remove(fourthArg as ao.f_2)
        }
        // The entry keyed by fourthArg has already been removed under the lock on downloader.h for
        // both outcomes. A failure wraps the loader's exception as its cause, which is null when
        // the loader succeeded without content.
        return if (content == null) {
          Result.failure<ao.b_2>(
            Exception("Failed to download content from url ($url)", result.exceptionOrNull())
          )
        } else {
          Result.success(content)
        }
      }
      2 -> {
        val renderer = scope as ep.c_2
        val ad = firstArg as rm.a_2
        // When r yields null, the block returns Unit without calling y, so neither Runnable
        // reaches the renderer.
        val view = ep.c_2.r(renderer, ad) as View?
        if (view != null) {
          renderer.y(view, secondArg as qn.g_2, ad.q, thirdArg as Runnable, fourthArg as Runnable)
        }
        return Unit
      }
      3 -> {
        val coroutineScope = receiver as CoroutineScope
        val appKey = fourthArg as String
        val context = thirdArg as Context
        val initializer = secondArg as com.appodeal.ads.i1_2
        // session tracking is started only once
        val session = initializer.f.a
        // getAndSet(true) returns the previous flag, so only the first caller starts the three
        // collectors and calls events.a. Every later or concurrent caller sees true and skips
        // straight to initialization.
        if (!session.f.getAndSet(true)) {
          val trackingScope = session.c
          val events = session.a
          er.e1_2.x(
            er.d0_2(events.f as er.q1_2, com.appodeal.ads.utils.session.h_2(session, null, 1), 1),
            trackingScope,
          )
          // The refs outlive single emissions, so the activity collector can keep the last
          // activity and a first-activity flag that starts true.
          val lastActivity = Ref.ObjectRef<Any?>()
          val isFirstActivity = Ref.BooleanRef()
          isFirstActivity.element = true
          er.e1_2.x(
            er.d0_2(session.d.activityFlow, n_2(lastActivity, session, isFirstActivity, null, 8), 1),
            trackingScope,
          )
          er.e1_2.x(
            er.d0_2(events.g as er.q1_2, com.appodeal.ads.utils.session.f_2(session, null, 1), 1),
            trackingScope,
          )
          events.a()
        }
        // Suspends until the case-4 block finishes. Case 4 catches its own exceptions, so a setup
        // failure there does not stop the configuration step below.
        coroutineScope(
          SuspendBlock2(initializer, context as Application, appKey, com.appodeal.ads.l1_2(2), 4)
        )
        com.appodeal.ads.i1_2.b(initializer, context)
        // On failure, the error is logged, recorded as SdkConfigurationError and
        // initializer.c(appKey) still runs. On success, c(appKey) runs between the two d calls:
        // after the map from b.f and before the map from b.a.
        val configResult = initializer.a.i()
        if (configResult.isFailure) {
          val error = configResult.exceptionOrNull()
          Log.log(error)
          initializer.c.a.add(ApdInitializationError.InternalError.SdkConfigurationError(error))
          initializer.c(appKey)
        } else {
          val config = configResult.getOrThrow() as com.appodeal.ads.networking.i_2
          initializer.j.setGeneralParamsProvider(b1_2(initializer, 3))
          com.appodeal.ads.i1_2.d(initializer, initializer.b.f(context, config) as Map<*, *>)
          initializer.c(appKey)
          com.appodeal.ads.i1_2.d(initializer, initializer.b.a(context, config) as Map<*, *>)
        }
        initializer.d.b()
        // Returns the launched Job without waiting for it. The f1_2 work runs on
        // Dispatchers.Default as a child of the receiver scope.
        return coroutineScope.launch(
          Dispatchers.Default,
          block = f1_2(initializer, context, null, 9) as suspend CoroutineScope.() -> Unit,
        )
      }
      4 -> {
        val appKey = thirdArg as String
        val application = secondArg as Application
        val initializer = firstArg as com.appodeal.ads.i1_2
        // Any Exception here skips the remaining steps, passes its message (or an empty string) to
        // m0_2.a.b and sets h0_2.a to false. fourthArg's b runs only when every earlier step
        // succeeds.
        try {
          val tracker = initializer.e
          application.registerComponentCallbacks(com.appodeal.ads.utils.tracker.b_2(tracker.a))
          val lifecycle = initializer.g.a
          er.e1_2.x(
            er.d0_2((lifecycle.e as com.appodeal.ads.utils.session.j).a.j, m3_2(lifecycle, null, 0), 1),
            lifecycle.a,
          )
          logInternal("AdLifecycleTracker", "Initialized")
          val applicationContext = application.applicationContext
          val storage = initializer.h.a
          // Both storage blocks run on the dispatcher held by storage.a and are awaited. The first
          // completes before network status and endpoints are set up, and the second runs after
          // them.
          withContext(
            storage.a.value as kotlinx.coroutines.c_2,
            com.appodeal.ads.storage.e_2(storage, appKey, null, 2) as suspend CoroutineScope.() -> Unit,
          )
          NetworkStatus.init(applicationContext!!)
          // A non-null debug endpoint replaces r4_2.a as the endpoint passed to endpoint
          // initialization.
          val debugEndpoint = com.appodeal.ads.utils.debug.f_2.d.value as String?
          AppodealEndpoints.init(debugEndpoint ?: r4_2.a, initializer.l)
          withContext(
            storage.a.value as kotlinx.coroutines.c_2,
            com.appodeal.ads.storage.f_2(storage, null, 4) as suspend CoroutineScope.() -> Unit,
          )
          com.appodeal.ads.utils.b_2.b(applicationContext)
          com.appodeal.ads.utils.b_2.d(applicationContext)
          com.appodeal.ads.utils.campaign_frequency.b_2.a()
          com.appodeal.ads.segments.d_2.b()
          val sdkVersion = Constants.SDK_VERSION
          // The build date is rendered as six digits in ddMMyy order, with no separators.
          val buildDate = DateFormat.format("ddMMyy", Constants.BUILD_DATE)
          val packageName = applicationContext.packageName
          Log.log(
            "SDK-Public",
            "Initialize",
            "v$sdkVersion/$buildDate initialized, appKey: $appKey, package name: $packageName",
          )
          Log.log(
            "SDK-Public",
            "Initialize",
            "Current device is: " + if (com.appodeal.ads.j0_2.p()) "Emulator" else "Real Device",
          )
          // The framework line is logged only when both h0_2.f and h0_2.g are set, and h0_2.h is
          // appended after " ev" only when it is also set.
          if (com.appodeal.ads.h0_2.f != null && com.appodeal.ads.h0_2.g != null) {
            if (com.appodeal.ads.h0_2.h != null) {
              Log.log(
                "SDK-Public",
                "Initialize",
                "For " + com.appodeal.ads.h0_2.f + " v" + com.appodeal.ads.h0_2.g +
                  " ev" + com.appodeal.ads.h0_2.h,
              )
            } else {
              Log.log(
                "SDK-Public",
                "Initialize",
                "For " + com.appodeal.ads.h0_2.f + " v" + com.appodeal.ads.h0_2.g,
              )
            }
          }
          Log.log(
            "SDK-Public",
            "Initialize",
            "Google play services version: " + com.appodeal.ads.x2_2.c(applicationContext),
          )
          AppodealPackageAddedReceiver().register(applicationContext!!)
          (fourthArg as com.appodeal.ads.l1_2).b()
        } catch (e: Exception) {
          com.appodeal.ads.m0_2.a.b(e.message ?: "")
          com.appodeal.ads.h0_2.a = false
        }
        return Unit
      }
      5 -> {
        val request = thirdArg as com.appodeal.ads.e2_2
        val client = secondArg as com.appodeal.ads.e2_2
        // The url serves only the timeout message; it is the client host and the request path
        // joined by a slash.
        val url = "${client.c.host}/${request.m}"
        // After 20000 ms, withTimeoutOrNull cancels the z2_2 request and yields null, which
        // becomes a TimeoutError failure. A request that finishes in time returns its own Result,
        // failures included.
        val response = withTimeoutOrNull(
          20000L,
          z2_2(client, request, fourthArg as com.appodeal.ads.networking.processors.a_2, null, 3)
            as suspend CoroutineScope.() -> Result<Any?>,
        )
        return response ?: run {
          val error = HttpError.TimeoutError("Request failed by timeout: 20000. $url")
          Log.log(error)
          error.asFailure()
        }
      }
      6 -> {
        val producer = receiver as dr.q_2
        val limit = fourthArg as kotlin.jvm.internal.t0_2
        val counter = secondArg as kotlin.jvm.internal.t0_2
        val job = Ref.ObjectRef<Job?>()
        (producer as dr.p_2).e.l(aq.y_2(counter.b))
        val source = thirdArg as Flow<*>?
        if (source == null) {
          if (limit.b != 0 && job.element == null) {
            job.element = producer.launch(
              block = n_2(limit, job, counter, producer, null, 14) as suspend CoroutineScope.() -> Unit
            )
          }
          m9.f_2.c(producer, b1_2(job, 27))
        } else {
          // collect suspends until the flow completes, so this block returns only after that.
          er.e1_2.o(source).collect(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2(limit, job, producer, counter)
          )
        }
        return Unit
      }
      7 -> {
        val url = firstArg as String
        val cache = scope as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.k_2
        // The transfer runs on Dispatchers.IO. The url is removed from cache.f and cache.g only
        // after it returns, and if it throws, both entries stay in place.
        withContext(
          Dispatchers.IO,
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2(
            cache.b,
            url,
            secondArg as File,
            fourthArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2,
            thirdArg as String,
            null,
          ) as suspend CoroutineScope.() -> Unit,
        )
        cache.f.remove(url)
        cache.g.remove(url)
        return Unit
      }
      8 -> {
        try {
          // VastActivity.l and m are assigned before the nested block runs, and the finally clause
          // clears them again on every exit.
          VastActivity.l = scope as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
          val options = firstArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.q_2
          VastActivity.m = options.h
          // The coroutineScope result is cast to Job. A result of another type throws
          // ClassCastException, and the finally clause still runs.
          return coroutineScope(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.a_2(
              secondArg as a_2,
              thirdArg as Context,
              options,
              fourthArg as String,
              null,
              0,
            ) as suspend CoroutineScope.() -> Any?
          ) as Job
        } finally {
          // the activity and its shared state are released whether showing succeeded or not
          (VastActivity.k.get() as VastActivity?)?.finish()
          // Four static fields are cleared after the current activity, if any, is finished, and
          // ug.a_2.i runs last.
          VastActivity.n = null
          VastActivity.l = null
          VastActivity.q = null
          VastActivity.m = null
          ug.a_2.i()
        }
      }
      9 -> {
        val url = firstArg as String
        val client = scope as yo.b_2
        val headerValue = secondArg as String?
        val body = thirdArg as ByteArray?
        val headers = fourthArg as kp.f_2
        // The request is assembled in order: method from kp.s_2.c, url, an optional header when
        // headerValue is neither null nor blank, then body and type info, headers, and the 5000L
        // value through f0_2.h.
        val builder = gp.c_2()
        builder.b(kp.s_2.c)
        gp.e_2.b(builder, url)
        if (!headerValue.isNullOrBlank()) {
          gp.e_2.a(builder, cc.l_2(headerValue, 4))
        }
        val content: Any? = body
        // A null body stores np.a_2.a with ByteArray type info, and an np.c_2 body is stored with
        // null type info. Any other body is stored as it is with ByteArray type info. If typeOf
        // throws, the type argument falls back to null.
        if (content == null) {
          builder.d = np.a_2.a
          builder.a(
            up.a_2(
              ByteArray::class,
              try {
                typeOf<ByteArray>()
              } catch (e: Throwable) {
                null
              },
            )
          )
        } else if (content is np.c_2) {
          builder.d = content
          builder.a(null)
        } else {
          builder.d = content
          builder.a(
            up.a_2(
              ByteArray::class,
              try {
                typeOf<ByteArray>()
              } catch (e: Throwable) {
                null
              },
            )
          )
        }
        a.a_2.y(builder, headers)
        com.moloco.sdk.internal.publisher.f0_2.h(builder, 5000L)
        // The same kp.s_2.c method is set a second time, after headers and the 5000L value are
        // applied.
        builder.b(kp.s_2.c)
        val status = (g7.i_2(builder, client).S() as hp.a_2).c()
        MolocoLogger.debugBuildLog("HttpClient", "Response status: $status for url: $url")
        // True only when the status compares at least kp.v_2.d and strictly below kp.v_2.l, a
        // half-open range.
        return status.a(kp.v_2.d) >= 0 && status.a(kp.v_2.l) < 0
      }
      10 -> {
        val coroutineScope = receiver as CoroutineScope
        val detector = firstArg as jn.y_2
        val contentBounds = secondArg as Rect
        val settings = detector.d.c as jn.e_2
        // one square region per corner of the content bounds
        val regions = if (contentBounds.isEmpty()) {
          // Empty bounds give no regions, so awaitAll below returns an empty list without starting
          // any work.
          emptyList()
        } else {
          // Margin and size both come from settings.c using the bounds' width and height, with
          // settings.a or settings.b as the third input. Example: bounds (0,0,1000,500), margin 10
          // and size 50 give branch 0 (10,10,60,60), branch 1 (940,10,990,60), branch 2
          // (10,440,60,490) and branch 3 (940,440,990,490).
          x0.c_2.b(4).map { corner ->
            val sizing = settings.c
            val margin = sizing.a(contentBounds.width(), contentBounds.height(), settings.a)
            val size = sizing.a(contentBounds.width(), contentBounds.height(), settings.b)
            when (x0.c_2.a(corner)) {
              0 -> {
                val left = contentBounds.left + margin
                val top = contentBounds.top + margin
                Rect(left, top, left + size, size + top)
              }
              1 -> {
                val right = contentBounds.right - margin
                val top = contentBounds.top + margin
                Rect(right - size, top, right, size + top)
              }
              2 -> {
                val left = contentBounds.left + margin
                val bottom = contentBounds.bottom - margin
                Rect(left, bottom - size, size + left, bottom)
              }
              3 -> {
                val right = contentBounds.right - margin
                val bottom = contentBounds.bottom - margin
                Rect(right - size, bottom - size, right, bottom)
              }
              else -> throw NoWhenBranchMatchedException()
            }
          }
        }
        val context = thirdArg as CoroutineContext
        val bitmap = fourthArg as Bitmap
        // Each region is checked in its own async on the given context plus qm.i_2.i.a(). awaitAll
        // keeps region order and throws if any check fails.
        return regions.map { rect ->
          coroutineScope.async(
            context + qm.i_2.i.a(),
            block = cn.z_2(detector, bitmap, rect, null, 17) as suspend CoroutineScope.() -> Any?,
          )
        }.awaitAll()
      }
      11 -> {
        return renderBitmaps()
      }
      else -> {
        // Reached by caseIndex 12 from the Mutex constructor and by any other unmatched index. The
        // block runs while holding the mutex, so calls sharing it run one at a time, and withLock
        // releases the lock even when the block throws.
        val coroutineScope = receiver as CoroutineScope
        val mutex = thirdArg as Mutex
        val block = fourthArg as suspend (CoroutineScope) -> Any?
        return mutex.withLock {
          block(coroutineScope)
        }
      }
    }
  }
}
