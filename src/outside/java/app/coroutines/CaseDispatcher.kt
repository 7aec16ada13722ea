/*
 * Handles the remaining type codes of the same dispatching function: scrolling, drag gestures,
 * HTTP responses, lifecycle observers, text style ranges, location permission results and
 * lazy-list items. The secondary constructors fix the type code for four branches and decide which
 * of their parameters become the captures. Branches 0 and 1 feed deltas into a scroll scope and
 * stop the animation once a step is not fully consumed, and branch 2 ends a drag by computing and
 * then clearing the tracked velocity. Branch 6 turns an HttpURLConnection into a response object,
 * and branches 11 and 13 register list items for nearby stops.
 */
package app.coroutines

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import analytics.AnalyticsLocals
import analytics.AnalyticsTracker
import analytics.LocationPermissionEvent
import analytics.ScheduleOpened
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import animation.AnimationStep
import channels.SourceChannel
import checks.Preconditions
import client.RequestData
import client.ResponseAdapters
import client.ResponseData
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Time
import com.lannedor.transport.data.Trip
import com.lannedor.transport.data.TripWithTimes
import com.lannedor.transport.minsk.R
import com.lannedor.transport.ui.RouteAllStopScheduleActivity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Aa
import com.inmobi.media.Jc
import com.inmobi.media.de
import com.moloco.sdk.publisher.MediationInfo
import composables.ComposableBlock
import app.transport.db.TripDaoImpl
import dates.RequestTime
import db.DbConnection
import departures.Departure
import effects.EventObserver
import effects.ObserverTarget
import engine.EngineConfig
import events.EventSink
import headers.MediationHeaders
import http.HeaderBuilder
import http.HeaderMap
import http.ProtocolVersion
import http.StatusCode
import immutable.ItemList
import input.InputNode
import input.PointerChange
import input.PointerInputNode
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import jobs.PendingResult
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import lazylist.LazyItemsScope
import nearby.NearbyContent
import nearby.NearbyItemContent
import nearby.NearbyUiState
import nearby.PermissionState
import nearby.StopDetailState
import nodes.NodeLookup
import runtime.ObservedState
import runtime.StateFlag
import runtime.StateValue
import sparse.LongKeyMap
import streams.InputSource
import text.StyleRange
import text.TextStyleSpan
import units.Velocities
import vectors.VelocityMath
import velocity.VelocityTracker

class CasesDispatcher(val type: Int, val capture0: Any?, val capture1: Any?, val capture2: Any?) :
        Function1<Any?, Any?> {

    /**
     * Each secondary constructor sets the type code its parameters belong to; this one gives type
     * 0 and stores animation, job and scope as the three captures.
     */
    constructor(animation: ScrollAnimation, target: ScrollTarget, job: Job, scope: LogicScrollScope) :
            this(0, animation, job, scope)

    constructor(
        initializer: com.moloco.sdk.internal.services.init.e_2,
        service: com.moloco.sdk.internal.services.d0_2,
        mediationInfo: MediationInfo,
        appInfo: com.moloco.sdk.internal.services.u_2
    ) : this(5, service, mediationInfo, appInfo)

    constructor(callContext: CoroutineContext, requestData: RequestData, config: EngineConfig, requestTime: RequestTime) :
            this(6, callContext, requestData, requestTime)

    /**
     * Type 1 keeps both float refs as captures, so the branch can update them in place from one
     * animation step to the next.
     */
    constructor(lastValue: Ref.FloatRef, scrollScope: ScrollScope, velocityLeft: Ref.FloatRef, behavior: DefaultFlingBehavior) :
            this(1, lastValue, scrollScope, velocityLeft)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any? {
        return when (type) {
            0 -> {
                val animation = capture0 as ScrollAnimation
                val job = capture1 as Job
                val scope = capture2 as LogicScrollScope
                val delta = arg0 as Float
                // sign turns the delta into scroll direction when the animation is not reversed;
                // multiplying the consumed amount by the same sign brings it back to the delta's
                // own direction, since sign times sign is 1.
                val sign = if (animation.reverseDirection) 1.0f else -1.0f
                val logic = animation.logic
                val offset = logic.singleAxisOffset(logic.toOffset(sign * delta))
                val scopeLogic = scope.logic
                val consumed = logic.toFloat(
                    logic.singleAxisOffset(scopeLogic.dispatchScroll(scopeLogic.scrollScope, offset, 1))
                ) * sign
                // Example: a delta of 10 with 4 consumed gives 4 < 10 and cancels the job, while a
                // fully consumed delta lets the animation go on.
                if (abs(consumed) < abs(delta)) {
                    job.cancel("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)", null)
                }
                Unit
            }
            1 -> {
                val lastValue = capture0 as Ref.FloatRef
                val scrollScope = capture1 as ScrollScope
                val velocityLeft = capture2 as Ref.FloatRef
                val step = arg0 as AnimationStep
                // The animated value is absolute, so the step's distance is its difference from
                // lastValue; a value of 120 after 100 gives a distance of 20.
                val distance = ((step.valueState as ObservedState).value as Number).toFloat() - lastValue.element
                val consumedDistance = scrollScope.scrollBy(distance)

                // lastValue advances to the animated value even when less was consumed, so the
                // next distance is measured from the animation, not from where the scroll actually
                // got to.
                lastValue.element = ((step.valueState as ObservedState).value as Number).toFloat()
                velocityLeft.element = (step.converter.fromVector.invoke(step.velocityVector) as Number).toFloat()

                // Up to half a unit of unconsumed distance is tolerated; with a distance of 20 and
                // 19 consumed, the gap of 1 exceeds 0.5 and the step is cancelled.
                if (abs(distance - consumedDistance) > 0.5f) step.cancel()

                Unit
            }
            2 -> {
                val tracker = capture0 as VelocityTracker
                val yTracker = tracker.yTracker
                val xTracker = tracker.xTracker
                val node = capture1 as InputNode
                val draggable = capture2 as DraggableNode
                com.moloco.sdk.internal.publisher.f0_2.n(tracker, arg0 as PointerChange, 0L)
                val pointerNode = node as PointerInputNode
                val maxFlingVelocity = NodeLookup.requireLayoutNode(pointerNode).viewConfiguration.maximumFlingVelocity
                val maximumVelocity = Velocities.pack(maxFlingVelocity, maxFlingVelocity)
                val eps = 0f
                // Both components must be strictly positive, so a zero or negative fling cap
                // throws before any velocity is computed.
                if (!(VelocityMath.getX(maximumVelocity) > 0.0f) || !(VelocityMath.getY(maximumVelocity) > 0.0f)) {
                    Preconditions.throwIllegalArgument(
                        "maximumVelocity should be a positive value. You specified=" + VelocityMath.toText(maximumVelocity)
                    )
                }

                val velocity = Velocities.pack(
                    xTracker.calculateVelocity(VelocityMath.getX(maximumVelocity)),
                    yTracker.calculateVelocity(VelocityMath.getY(maximumVelocity))
                )
                // Clearing both sample buffers, their indexes and lastEventTime leaves the tracker
                // empty, so the next drag does not mix in samples from this one.
                xTracker.samples.fill(null)
                xTracker.index = 0
                yTracker.samples.fill(null)
                yTracker.index = 0
                tracker.lastEventTime = 0L
                val events: EventSink? = draggable.events
                // Without an event sink the velocity is still computed and the tracker still
                // reset, but no stop event is sent.
                if (events != null) {
                    DragEvents.none
                    // A NaN component is replaced by 0 on that axis, so DragStopped never carries
                    // NaN.
                    val x = if (java.lang.Float.isNaN(VelocityMath.getX(velocity))) 0.0f else VelocityMath.getX(velocity)
                    val y = if (!java.lang.Float.isNaN(VelocityMath.getY(velocity))) VelocityMath.getY(velocity) else eps
                    events.offer(DragStopped(Velocities.pack(x, y)))
                }
                Unit
            }
            5 -> {
                val mediationInfo = capture1 as MediationInfo
                val appInfo = capture2 as com.moloco.sdk.internal.services.u_2
                val request = arg0 as HeaderBuilder
                val versionString = Build.VERSION.RELEASE
                MediationHeaders.append(request, mediationInfo)
                val packageName = appInfo.a
                // One fixed package name is swapped for another before being appended as the app
                // bundle header, after the mediation headers; any other name passes through
                // unchanged.
                val overriddenPackageName = if (packageName == "com.example.demo2") "com.sample.bundle" else packageName
                request.append("X-Moloco-App-Bundle", overriddenPackageName)
                Unit
            }
            6 -> {
                val callContext = capture0 as CoroutineContext
                val requestData = capture1 as RequestData
                val requestTime = capture2 as RequestTime
                val connection = arg0 as HttpURLConnection
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage
                // A non-null response message from the connection wins; otherwise the code is
                // looked up in StatusCode.byValue, and a code missing from that table, such as
                // 599, gets the text "Unknown Status Code".
                val statusCode: StatusCode = if (responseMessage != null) {
                    StatusCode(responseCode, responseMessage)
                } else {
                    (StatusCode.byValue[responseCode] as StatusCode?) ?: StatusCode(responseCode, "Unknown Status Code")
                }

                // noContent and notModified responses never open a stream and use the same body
                // value as the case where no stream is available.
                val body: io.ktor.utils.io.t_2 =
                    if (listOf(StatusCode.noContent.value, StatusCode.notModified.value).contains(responseCode)) {
                        io.ktor.utils.io.s_2.b
                    } else {
                        // Attempt to get the input stream; fallback to error stream if necessary
                        var stream: BufferedInputStream? = null
                        // HttpURLConnection throws IOException from inputStream for error
                        // responses, which is why the catch reads errorStream; if both give null,
                        // the empty-body value is used.
                        try {
                            stream = connection.inputStream?.buffered()
                        } catch (e: IOException) {
                            stream = connection.errorStream?.buffered()
                        }
                        if (stream != null) {
                            SourceChannel(InputSource(stream), callContext)
                        } else {
                            io.ktor.utils.io.s_2.b
                        }
                    }

                // Header names are lowercased with the default locale, and the null key
                // HttpURLConnection uses for the status line becomes "" and is dropped by
                // filterKeys; names that differ only in case collapse to one key, and mapKeys
                // keeps the values of the last one.
                val responseHeaders =
                    connection.headerFields.mapKeys { it.key?.lowercase(Locale.getDefault()) ?: "" }
                        .filterKeys { it.isNotBlank() }

                val protocolVersion = ProtocolVersion.defaultVersion
                val headers = HeaderMap(responseHeaders, 0)
                if (requestData.attributes.getOrNull(ResponseAdapters.key) != null) {
                    throw ClassCastException()
                }
                ResponseData(statusCode, requestTime, headers, protocolVersion, body, callContext)
            }
            7 -> {
                val owner = capture0 as LifecycleOwner
                val target = capture1 as ObserverTarget
                val lifecycleCallback = capture2 as Function1<*, *>
                // ref starts empty, and the same holder goes both to the observer and to the
                // returned call, so both see anything later stored in it.
                val ref = Ref.ObjectRef<Any?>()

                val observer = EventObserver(target, ref, lifecycleCallback, 0)

                owner.lifecycle.a(observer)

                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q0_2(1, owner, observer, ref)
            }
            8 -> {
                val owner = capture0 as LifecycleOwner
                val event = capture1 as androidx.lifecycle.p_2
                val flag = capture2 as StateFlag
                // Type 8 builds its observer from the lifecycle event and the state flag, passes
                // it to owner.lifecycle, and returns the result of the call made with the owner
                // and that observer.
                val observer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.h_2(1, event, flag)

                owner.lifecycle.a(observer)
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.j(3, owner, observer)
            }
            9 -> {
                // previousMatched carries state from one call to the next, so this branch is meant
                // for an in-order pass over a sequence of ranges, and the holder must start false
                // for the first range to come back unchanged.
                val previousMatched = capture0 as Ref.BooleanRef
                val target = capture1 as StyleRange
                val style = capture2 as TextStyleSpan?
                val range = arg0 as StyleRange
                // A range is rewritten only when the range just before it equalled target and it
                // has target's start and end with a TextStyleSpan item; it then gets style, or a
                // default TextStyleSpan when style is null. Example: for [target, r] with r
                // spanning the same bounds, r is replaced and target is returned as it is.
                val result = if (previousMatched.element) {
                    val item = range.item
                    val end = range.end
                    val start = range.start
                    if (item is TextStyleSpan && start == target.start && end == target.end) {
                        StyleRange(start, end, style ?: TextStyleSpan())
                    } else {
                        range
                    }
                } else {
                    range
                }

                // The flag is set after the decision, so on the next call it describes the range
                // handled just before.
                previousMatched.element = target == range
                result
            }
            11 -> {
                val uiState = capture0 as NearbyUiState
                val selectedState = capture1 as StateValue
                val onEvent = capture2 as Function1<*, *>
                val scope = arg0 as LazyItemsScope
                // uiState is cast to NearbyContent without a check, so this branch works only
                // while the screen shows content; any other state throws ClassCastException.
                val items = (uiState as NearbyContent).items
                val keyFactory = org.bidon.unityads.impl.e_2(6)
                val contentTypeFactory = org.bidon.unityads.impl.e_2(7)
                val size = items.size
                val key = com.appodeal.ads.services.appsflyer.purchasable.validator.a_2(8, keyFactory, items)
                val contentType = com.appodeal.ads.services.appsflyer.purchasable.validator.a_2(9, contentTypeFactory, items)
                val content = NearbyItemContent(items, selectedState, onEvent)
                // Branches 11 and 13 both pass the composable key 802480018, each with its own
                // content object.
                scope.items(size, key, contentType, ComposableBlock(802480018, content, true))
                Unit
            }
            12 -> {
                val tracker = capture0 as AnalyticsTracker
                val onResult = capture1 as (Any?) -> Any?
                val context = capture2 as Context
                val permissions = arg0 as Map<*, *>
                // Each value is cast to Boolean, so a non-Boolean value throws; an empty map has
                // no true value and takes the denied path.
                if (permissions.values.any { it as Boolean }) {
                    AnalyticsLocals.current
                    tracker.send(LocationPermissionEvent(true, false))
                    // If any permission is granted, the granted result is reported and the branch
                    // returns at once, skipping the rationale check.
                    onResult(PermissionState(2, true, false))
                    return Unit
                }
                val activity = context as? Activity
                // True only when the system will no longer show the rationale for the fine location permission
                val noRationale = !(activity == null ||
                        activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION"))
                AnalyticsLocals.current
                // The denied event and the PermissionState both carry noRationale, with state code
                // 4 where the granted path uses 2.
                tracker.send(LocationPermissionEvent(false, noRationale))
                onResult(PermissionState(4, false, noRationale))
                Unit
            }
            13 -> {
                // Works like branch 11, but the items arrive as a captured list and the content
                // object also gets the stop detail state.
                val items = capture0 as ItemList
                val stopDetailState = capture1 as StopDetailState
                val selectedState = capture2 as StateValue
                val scope = arg0 as LazyItemsScope
                val keyFactory = org.bidon.unityads.impl.e_2(11)
                val contentTypeFactory = org.bidon.unityads.impl.e_2(12)
                val size = items.size
                val key = com.appodeal.ads.services.appsflyer.purchasable.validator.a_2(10, keyFactory, items)
                val contentType = com.appodeal.ads.services.appsflyer.purchasable.validator.a_2(11, contentTypeFactory, items)
                val content = NearbyItemContent(2, items, stopDetailState, selectedState)
                scope.items(size, key, contentType, ComposableBlock(802480018, content, true))
                Unit
            }
            // Branch 14 and the final else just cast their captures and argument and return
            // whatever the delegated call returns.
            14 -> Aa.a(capture0 as Aa, capture1 as String, capture2 as PendingResult, arg0 as Throwable)
            else -> Jc.a(capture0 as Jc, capture1 as de, capture2 as AdMetaInfo, arg0 as InMobiNative)
        }
    }
}
