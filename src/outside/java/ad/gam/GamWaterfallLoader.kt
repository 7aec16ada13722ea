/*
 * Runs one waterfall of ad units one after another with per-unit delays, collects each unit's
 * outcome and, once the queue is empty, reports them to the controller's refresh URL to ask for
 * the next waterfall. run starts a pass only once, guarded by running, tracks a start event and
 * calls loadNext. loadNext polls the next configured unit and schedules it on the scheduler after
 * its sleepTimeBefore plus any carried delay. Outcomes arrive through addResult into resultUnits,
 * which finish packs into a Waterfall.Result together with the controller's cached units of the
 * same format. finish also resets the owner's controller loading flags and counts a failed load
 * when the owner has not loaded, while trackEvent sends analytics events tagged with the waterfall
 * id.
 */
package ad.gam

import android.content.Context
import android.text.TextUtils
import app.ads.callbacks.AdCallbackRunnable
import com.ralrero.protobuf.StringValue
import com.ralrero.protobuf.Struct
import com.ralrero.protobuf.UInt32Value
import com.ralrero.protobuf.Value
import common.LoadError
import common.Logger
import events.TrackingObject
import io.bidmachine.AdsFormat
import io.bidmachine.AdsType
import io.bidmachine.ExtraParamsManager
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.Waterfall
import java.util.ArrayList
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import logging.DelayMessage
import params.LoaderParams
import proto.ProtoUtils
import sdk.AdsContext
import tracking.EventReporter
import app.task.ErrorLogger
import util.UrlUtils

class GamWaterfallLoader(
    context: Context,
    val adsContext: AdsContext,
    val format: AdsFormat,
    val loaderParams: LoaderParams,
    cache: AdCacheImpl,
    val storage: WaterfallStorage,
    tracker: AdTracker,
    scheduler: DelayedTaskScheduler,
    val waterfallId: String?,
    pendingUnits: LinkedList<Waterfall.Configuration.AdUnit>,
    val position: Int,
    val owner: RequestFlags,
) : Runnable {

    val logger: Logger = Logger("GAMDynamicWaterfallLoader")
    val appContext: Context = context.applicationContext

    /**
     * The collaborators are stored under their interface types; loadNext and trackEvent cast
     * scheduler and tracker back to DelayedTaskScheduler and AdTracker, which the constructor
     * parameter types guarantee.
     */
    val cache: AdCache = cache
    val tracker: EventTracker = tracker
    val scheduler: Scheduler = scheduler

    /**
     * Copies the caller's list into a thread-safe queue, so polling here never drains the list
     * that was passed in.
     */
    val pendingUnits = ConcurrentLinkedQueue(pendingUnits)
    /**
     * Outcomes recorded by addResult; finish sends all of them, in insertion order, inside the
     * Waterfall.Result.
     */
    val resultUnits = ConcurrentLinkedQueue<Waterfall.Result.AdUnit>()

    /**
     * Set by run and cleared by finish, so at most one pass runs at a time and the loader can be
     * run again after finishing.
     */
    val running = AtomicBoolean(false)


    /**
     * Records the outcome of one configured unit; optional fields are set only when present, so a
     * call with no priceInfo and no error carries just status, price and whichever of id and
     * server params exist.
     */
    fun addResult(
        configuration: Waterfall.Configuration.AdUnit,
        status: Waterfall.Result.AdUnit.Status,
        priceInfo: PriceInfo? = null,
        error: LoadError? = null,
    ) {
        val adUnit = Waterfall.Result.AdUnit.newBuilder()
            .setStatus(status)
            .setPrice(configuration.price)
            .apply {
                if (configuration.adUnitId != null) {
                    setAdUnitId(configuration.adUnitId)
                }
                configuration.serverParams?.let {
                    setServerParams(it)
                }
                priceInfo?.let {
                    it.estimatedPrice?.let { ep ->
                        setEstimatedPrice(ep)
                    }
                    // An empty label is skipped, so adResponse is set only for a non-empty string.
                    it.label?.let { l ->
                        if (!TextUtils.isEmpty(l)) {
                            setAdResponse(
                                StringValue
                                    .newBuilder()
                                    .setValue(l)
                                    .build()
                            )
                        }
                    }
                }
                error?.let { e ->
                    setError(
                        Waterfall.Result.AdUnit.Error.newBuilder()
                            .setCode(e.code)
                            .setDescription(e.description)
                    )
                }
            }.build()
        resultUnits.add(adUnit)
    }

    /**
     * Advances the waterfall by one unit; lastTime is an extra delay added on top of the unit's
     * own wait.
     */
    fun loadNext(lastTime: Long?) {
        if (pendingUnits.isEmpty()) {
            finish()
            return
        }

        // Another thread can empty the queue between the check and poll; a null result loops back
        // so the empty check ends the pass through finish.
        val unit: Waterfall.Configuration.AdUnit? = pendingUnits.poll()
        unit ?: run {
            loadNext(lastTime)
            return
        }
        var sleepTimeMs = 0L
        val sleepTimeBefore: UInt32Value? = unit.takeIf {
            it.hasSleepTimeBefore()
        }?.sleepTimeBefore
        // Delay example: sleepTimeBefore 500 and lastTime 200 give 700 ms; with neither set the
        // unit is scheduled with no delay.
        if (sleepTimeBefore != null) {
            sleepTimeMs = sleepTimeBefore.value.toLong()
        }
        lastTime?.let {
            sleepTimeMs += it
        }
        ErrorLogger.log(logger, DelayMessage(this, sleepTimeMs, 2))
        val runnable = AdCallbackRunnable(12, this, unit)
        // If the scheduler refuses the task, the remaining units are abandoned and finish reports
        // what has been collected so far.
        if (!(scheduler as DelayedTaskScheduler).schedule(runnable, sleepTimeMs)) {
            finish()
        }
    }

    override fun run() {
        // A second call while a pass is running returns without doing anything.
        if (!running.compareAndSet(false, true)) {
            return
        }
        ErrorLogger.log(logger, WaterfallLogMessage(this, 0))
        trackEvent(TrackEventType.WaterfallLoadStart)
        // null means no carried delay for the first unit.
        loadNext(null)
    }

    fun finish() {
        ErrorLogger.log(logger, WaterfallLogMessage(this, 1))
        trackEvent(TrackEventType.WaterfallLoadFinish)
        running.set(false)
        val owner = this.owner
        val resultUnits = this.resultUnits
        // Loading state is cleared before the report is sent, and a failure is counted only when
        // the owner never reached the loaded state.
        owner.controller.isLoading.set(false)
        if (!owner.loaded.get()) {
            owner.controller.failedLoadCount.incrementAndGet()
        }
        val controller = owner.controller
        ErrorLogger.log(controller.logger, ControllerLogMessage(controller, 2))
        // Report the collected results and request the next waterfall
        if (!TextUtils.isEmpty(controller.refreshUrl) && UrlUtils.isValidUrl(controller.refreshUrl)) {
            val builder = Waterfall.Result.newBuilder()
                .setFormat(StringValue.newBuilder().setValue(controller.format.remoteName).build())
                .addAllAdUnitResults(resultUnits)
            // Uses the controller's waterfall id, not this loader's waterfallId.
            val nextWaterfallId = controller.waterfallId
            if (nextWaterfallId != null) {
                builder.setWaterfallId(nextWaterfallId)
            }
            val controllerStorage = controller.storage
            val controllerFormat = controller.format
            var cachedUnits: ArrayList<Waterfall.Result.CachedAdUnit>? = null
            // Storage is read under its lock; only items whose format is the same instance as the
            // controller's format become cached units, each tagged with whether the storage
            // considers it frozen.
            synchronized(controllerStorage.lock) {
                if (!controllerStorage.items.isEmpty()) {
                    val list = ArrayList<Waterfall.Result.CachedAdUnit>()
                    for (item in controllerStorage.items as ArrayList<CachedUnit>) {
                        if (item.format !== controllerFormat) {
                            continue
                        }
                        val configuration = item.adUnit
                        val cachedBuilder = Waterfall.Result.CachedAdUnit.newBuilder()
                            .setPrice(configuration.price)
                            .setFrozen(controllerStorage.isFrozen(item))
                        if (configuration.adUnitId != null) {
                            cachedBuilder.setAdUnitId(configuration.adUnitId)
                        }
                        configuration.serverParams?.let {
                            cachedBuilder.setServerParams(it)
                        }
                        item.priceInfo?.let {
                            it.estimatedPrice?.let { ep ->
                                cachedBuilder.setEstimatedPrice(ep)
                            }
                            val adResponse = it.label
                            if (!TextUtils.isEmpty(adResponse)) {
                                cachedBuilder.setAdResponse(StringValue.newBuilder().setValue(adResponse).build())
                            }
                        }
                        list.add(cachedBuilder.build())
                    }
                    cachedUnits = list
                }
            }
            // No cached units are added when storage is empty or no item matches the format.
            val units = cachedUnits
            if (units != null && !units.isEmpty()) {
                builder.addAllCachedAdUnits(units)
            }
            val privateStruct: Struct? = ExtraParamsManager.get().getPrivateStruct(controller.context)
            if (privateStruct != null) {
                builder.setExt(privateStruct)
            }
            controller.serverParams?.let {
                builder.setServerParams(it)
            }
            // One callback object handles both completion and cancellation of the request, which
            // runs on the shared requestExecutor with the controller's timeout narrowed to Int.
            val callback = WaterfallCallback(controller)
            val request = WaterfallRequest(controller.refreshUrl, builder.build(), controller.timeoutMs.toInt())
            request.setCallback(callback)
            request.setCancelCallback(callback)
            request.request(WaterfallController.requestExecutor)
            return
        }
        // Reached only when refreshUrl is empty or fails the URL check; no request is made then.
        controller.notifyFailure("Request next waterfall failed (refreshUrl is null or empty or incorrect)")
    }

    /**
     * Sends one analytics event; cachedAdUnit supplies extra struct fields and adUnit supplies the
     * price.
     */
    fun trackEvent(
        eventType: TrackEventType,
        adUnit: Waterfall.Configuration.AdUnit? = null,
        cachedAdUnit: CachedUnit? = null,
        error: LoadError? = null,
    ) {
        val sessionId = adsContext.sessionId
        val price: Double? = adUnit?.price
        val extFields = cachedAdUnit?.let { cu ->
            ProtoUtils.toStructBuilder(cu.params)
        }
        // Example: waterfallId "w1" and no cached unit give a struct holding only
        // gam_waterfall_id; a null or empty id leaves the cached unit's fields, or null when there
        // is no cached unit.
        val fields = waterfallId?.takeIf { !TextUtils.isEmpty(it) }?.let { wId ->
            (extFields ?: Struct.newBuilder()).apply {
                putFields("gam_waterfall_id", Value.newBuilder().setStringValue(wId).build())
            }
        } ?: extFields
        val adTracker = tracker as AdTracker
        val trackingObject = TrackingObject(UUID.randomUUID())
        val adsType: AdsType = format.adsType
        // An error marked not trackable suppresses the event entirely; start and end times are the
        // same timestamp.
        if (error == null || error.trackable) {
            val currentTimeMillis = System.currentTimeMillis()
            val struct = fields?.build()
            val actionValue = eventType.actionValue
            if (!EventReporter.send(
                    null, actionValue, false, currentTimeMillis, currentTimeMillis,
                    adsType, sessionId, price, struct, error,
                )
            ) {
                // Fall back to the tracker's event configuration
                EventReporter.send(
                    adTracker.eventConfiguration as AdExtension.EventConfiguration?, actionValue, false,
                    currentTimeMillis, currentTimeMillis, adsType, sessionId, price, struct, error,
                )
            }
        }
    }
}
