package androidx.room

import app.dispatch.PendingTask
import adphase.AdPhaseController
import adphase.PartFilter
import admodel.ResolvedTrigger
import admodel.StateHolder
import android.app.Activity
import android.util.Base64
import applog.AppLog
import cache.DiskCache
import com.appodeal.ads.Appodeal
import com.appodeal.ads.l3_2
import com.appodeal.ads.q4_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.lannedor.transport.minsk.R
import com.moloco.sdk.internal.MolocoLogger
import data.DataSource
import download.DeletedFilesMessage
import download.DownloadCache
import fileutil.FileUtils
import `j$`.util.concurrent.ConcurrentHashMap
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.TaggedLogger
import logs.DebugLogger
import observers.ObserverHolder
import org.json.JSONObject
import phasemodel.PhaseError
import resources.Disposable
import scheduling.TaskScheduler
import sinks.DiscardingSink
import streams.Buffers
import taskgroups.TaskGroup
import tasks.Task
import app.dispatch.TaskRunner
import tasks.TaskTracker

/**
 * Coroutine body shared by several background jobs: [s] selects the job and [t] is the object it works on.
 */
class e_2(
    @JvmField val t: Any?,
    @JvmField val s: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? {
        when (s) {
            0 -> return callTask(t as Callable<*>)
            1 -> return cleanup(t as DownloadCache)
            2 -> return loadData(t as DataSource)
            3 -> return readState(t as StateHolder)
            4 -> return disposeAll(t as ObserverHolder)
            5 -> return preparePhase(t as AdPhaseController)
            6 -> return notifyTrackError(t as UnifiedAdCallbackClickTrackListener?)
            7 -> return runAdapterTask(t as com.appodeal.ads.adapters.iab.unified.j)
            8 -> return runPendingTask(t as PendingTask)
            9 -> return clearCmpPreferences(t as com.appodeal.consent.cache.b_2)
            10 -> return tryInit(t as com.appodeal.ads.regulator.n_2)
            11 -> return runRefresh(t as com.moloco.sdk.acm.services.a_2)
            12 -> return startObserving(t as ObserverHolder)
            13 -> return parseTokenExpiration(t as String)
            14 -> return trySetHandler(t as com.moloco.sdk.internal.error.crash.b_2)
            15 -> return subscribeToIlrd(t as q4_2)
            16 -> return clearPreferences(t as com.moloco.sdk.internal.services.init.g_2)
            17 -> return resolveCreativeType(t as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2)
            18 -> return Unit
            19 -> return trackCompanionDisplay(t as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2)
            20 -> return trackDisplayStarted(t as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2)
            21 -> return start(t as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2)
            22 -> return removeTask(t as Task)
            23 -> return unregister(t as l3_2)
            24 -> return completeTask(t as Task)
            25 -> return showBanner(t as Activity)
            26 -> return cleanupCache(t as DiskCache)
            else -> return tryDeleteCache(t as File)
        }
    }

    private fun runPendingTask(task: PendingTask): Unit {
        task.run()
    }

    private fun tryDeleteCache(file: File): Unit {
        FileUtils.delete(file)
    }

    private fun startObserving(adAnalyticsManager: ObserverHolder): Unit {
        if ((adAnalyticsManager.state as AtomicBoolean).compareAndSet(false, true)) {
            com.moloco.sdk.acm.services.b_2.b("ApplicationLifecycleObserver", "Start observing application lifecycle events")
            (adAnalyticsManager.lifecycle as androidx.lifecycle.r_2)
                .a(adAnalyticsManager.observer as com.moloco.sdk.acm.services.a_2)
        }
    }

    private fun disposeAll(adAnalyticsManager: ObserverHolder): Unit {
        for (connection in (adAnalyticsManager.state as ConcurrentHashMap<*, *>).values) {
            (connection as Disposable).dispose()
        }
        (adAnalyticsManager.state as ConcurrentHashMap<*, *>).clear()
    }

    private fun readState(nmeaMessage: StateHolder) = nmeaMessage.state

    private fun preparePhase(service: AdPhaseController): Unit {
        val task = service.primaryAds
        val adResponse = service.renderState
        val adPhases = service.phase().parts.primary
        if (adPhases.isEmpty()) {
            service.fail(PhaseError("AdPhase does not contain any ads part"))
            return
        }
        if (adResponse.c()) {
            if (adResponse.d(true)) {
                service.listener.onPhaseReady(service)
            }
            return
        }
        if (adResponse.e()) {
            task.addAll(service.filterSupported(adPhases, PartFilter(service, 0)))
            if (task.isEmpty()) {
                service.fail(PhaseError("No supported ads found for the given parameters"))
                return
            }
            val adPhases2 = service.phase().parts.secondary
            service.secondaryAds.addAll(service.filterSupported(adPhases2, PartFilter(service, 1)))
            val adtriggerParts = service.phase().parts.triggers
            val adResponse2 = service.triggerAds
            val collection = adtriggerParts.map { ResolvedTrigger(it, service.resolve(it.id)) }
            adResponse2.addAll(collection)
        }
    }

    private fun trackCompanionDisplay(
        scheduler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2
    ): Unit {
        val tracker = scheduler.k
        val urls = tracker.e as ArrayList<*>?
        if (urls != null) {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w_2.g(
                tracker.g as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.l1_2,
                urls,
                null,
                14
            )
            tracker.e = null
        }
        scheduler.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2.a)
    }

    private fun notifyTrackError(clickTrackListener: UnifiedAdCallbackClickTrackListener?) {
        clickTrackListener?.onTrackError()
    }

    private fun clearPreferences(stateProvider: com.moloco.sdk.internal.services.init.g_2): Unit {
        stateProvider.a.edit().clear().commit()
    }

    private fun trackDisplayStarted(
        clickHandler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2
    ): Unit {
        val manager = clickHandler.f
        val urls = manager.c as List<*>?
        if (urls != null) {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w_2.g(
                manager.f as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.l1_2,
                urls,
                null,
                14
            )
            manager.c = null
        }
        val displayStarted =
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.a_2.DisplayStarted
        clickHandler.d.launch(
            block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2(
                clickHandler,
                displayStarted,
                null,
                2,
                false
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    private fun tryInit(initLayer: com.appodeal.ads.regulator.n_2): Unit {
        (initLayer.a as com.appodeal.ads.initializing.a_2).a()
    }

    private fun loadData(gnssMeasurement: DataSource) = gnssMeasurement.load()

    private fun callTask(listTask: Callable<*>) = listTask.call()

    private fun start(session: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2): Unit {
        session.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.b_2.c)
    }

    private fun showBanner(activity: Activity): Unit {
        Appodeal.setBannerViewId(R.id.appodealBannerView)
        AppLog.debug("AppodealBannerCompose: Appodeal.show result=%s", Appodeal.show(activity, 64))
    }

    private fun cleanupCache(scheduler: DiskCache): Unit {
        synchronized(scheduler) {
            if (!scheduler.initialized || scheduler.closed) {
                return
            }
            try {
                scheduler.trimToSize()
            } catch (err: IOException) {
                scheduler.trimFailed = true
            }
            try {
                // Rebuild only once enough operations have piled up.
                if (scheduler.operationCount >= 2000) {
                    scheduler.rebuild()
                }
            } catch (err: IOException) {
                scheduler.rebuildFailed = true
                scheduler.writer = Buffers.buffer(DiscardingSink())
            }
        }
    }

    private fun cleanup(result: DownloadCache): Unit {
        val counter = kotlin.jvm.internal.t0_2(0)
        val directory = result.directory as File?
        val canDelete = androidx.work.k_2(counter, 2)
        if (directory != null && FileUtils.exists(directory)) {
            try {
                val files = directory.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file != null && canDelete.invoke(file) as Boolean) {
                            FileUtils.delete(file)
                        }
                    }
                }
            } catch (err: Throwable) {
                // Cleanup is best effort; failures are ignored.
            }
        }
        (result.logger as TaggedLogger).log("DownloadManager", DeletedFilesMessage(counter, 0))
    }

    private fun trySetHandler(handler: com.moloco.sdk.internal.error.crash.b_2): Unit {
        if (handler.b == null) {
            handler.b = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(com.moloco.sdk.internal.error.crash.a_2(handler, 0))
        }
    }

    private fun removeTask(session: Task): Unit {
        val group = session.owner as TaskGroup
        val scheduler = group.scheduler as TaskScheduler
        (scheduler.tasks as CopyOnWriteArrayList<*>).remove(session)
        scheduler.scheduleNext()
    }

    private fun runAdapterTask(auction: com.appodeal.ads.adapters.iab.unified.j): Unit {
        auction.run()
    }

    private fun clearCmpPreferences(preferences: com.appodeal.consent.cache.b_2): Unit {
        DebugLogger.debug("[PrivacyPreferences] - clearCmpPreferences", null)
        preferences.cmpPreferences.edit().clear().apply()
    }

    private fun unregister(task: l3_2): Unit {
        (task.e as TaskRunner).finish(task)
    }

    private fun subscribeToIlrd(holder: q4_2): Unit {
        for (provider in (holder.e as Lazy<*>).value as List<com.moloco.sdk.internal.ilrd.provider.c_2>) {
            val result = if (provider.a == 0) {
                provider.e.value as StateFlow<*>
            } else {
                provider.e.value as StateFlow<*>
            }
            when (val flowWrapper = result.value as com.moloco.sdk.internal.ilrd.s_2) {
                is com.moloco.sdk.internal.ilrd.p_2 -> {
                    MolocoLogger.warn(
                        "IlrdService",
                        "Failed to subscribe to " + provider.a() + " ILRD: " + flowWrapper.a
                    )
                }
                is com.moloco.sdk.internal.ilrd.r_2 -> {
                    val streamResult = provider.b()
                    val error = streamResult.exceptionOrNull()
                    if (error != null) {
                        MolocoLogger.warn(
                            "IlrdService",
                            "Failed to subscribe to " + provider.a() + " ILRD: " + error
                        )
                    }
                    if (streamResult.isSuccess) {
                        (holder.f as MutableSet<Any?>).add(provider)
                        val flow = (if (provider.a == 0) provider.f.value else provider.f.value) as SharedFlow<*>
                        flow.onEach(br.a1_2(holder, null, 16) as suspend (Any?) -> Unit)
                            .launchIn(holder.c as CoroutineScope)
                    }
                }
                is com.moloco.sdk.internal.ilrd.q_2 -> Unit
            }
        }
    }

    private fun completeTask(session: Task): Unit {
        (session.owner as TaskTracker).complete(session)
    }

    private fun parseTokenExpiration(token: String) = try {
        val payload = token.split(':')[1].split(".")[1]
        val bytes = Base64.decode(payload, 0)
        val decoded = bytes.decodeToString()
        val expirationTime = JSONObject(decoded).getLong("exp")
        com.moloco.sdk.internal.b0_2(com.moloco.sdk.internal.bidtoken.a_2(expirationTime))
    } catch (e: Exception) {
        com.moloco.sdk.internal.a0_2(com.moloco.sdk.internal.o_2(e.toString(), -1))
    }

    private fun resolveCreativeType(
        ad: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2
    ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.k_2 {
        val creativeType = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m0_2.a(ad.d.a)
        ad.h = creativeType
        MolocoLogger.debug("AggregatedFullscreenAd", "Native ad resolved creativeType: " + creativeType)
        return creativeType
    }

    private fun runRefresh(taskInitializer: com.moloco.sdk.acm.services.a_2): Unit {
        taskInitializer.b.a()
    }
}
