/*
 * One class serves three roles, chosen by constructor: download coordinator, MRAID controller for
 * a web view, and view visibility tracker. The shared fields hold different types in each role,
 * and every method casts them to its own role's types. A method therefore works only on an
 * instance built by the matching constructor and otherwise throws ClassCastException. Downloads
 * are deduplicated under a lock. The MRAID role feeds state into the bridge and follows two flows.
 * The visibility role guards attach with an atomic flag.
 */
package app.download

import android.content.Context
import android.view.View
import ads.sdk.a1_2
import bridge.MraidBridge
import com.appodeal.ads.m3_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.b0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.c0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.x_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.events.handlers.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.d_2
import conditions.AreaBase
import conditions.AreaCondition
import conditions.ViewCondition
import diagnostics.SdkLogger
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import jobs.DownloadCoroutine
import jobs.FetchCoroutine
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ViewChangeListener
import logging.TaggedLogger
import logmessages.ViewLogMessage
import org.json.JSONObject
import params.VisibilityParams
import util.DispatcherProvider
import util.attachListener
import util.detachListener
import visibility.VisibilityTrackerListener

// Each constructor sets the class up for one role: file downloads, the MRAID bridge
// or view visibility tracking; the fields are shared between these roles.
class MraidController {
    /**
     * Download role. The scope lazy is evaluated at once by the last step, so the download scope
     * exists from construction. The manager lazy stays unevaluated until first use. Both read
     * fields assigned above them.
     */
    public constructor(
        context: Context,
        tempDir: File,
        dispatchers: DispatcherProvider,
        logger: SdkLogger,
    ) {
        targetOrListener = tempDir
        factoryOrHandlerOrLogger = ::DownloadManager
        dispatchersOrScopeOrListener = dispatchers
        loggerOrBridgeOrAttachedFlag = logger
        contextOrFlag = context.applicationContext
        scopeOrControllerOrFlag = lazy(DownloaderFactory(this, 1))
        // Kotlin's lazy() returns a Serializable implementation, so this cast succeeds.
        stateOrConditions = lazy(DownloaderFactory(this, 0)) as Serializable
        lockOrStateHolder = Any()
        // Holds one task per url and output path; it is read and written only under
        // lockOrStateHolder.
        jobsOrStateFlowOrScope = LinkedHashMap<DownloadKey, DownloadTask>()
        // Launches a job on the IO dispatcher right away and keeps its handle here.
        initJobOrStateOrViewRef = ((scopeOrControllerOrFlag as Lazy<*>).value as CoroutineScope).launch(
            dispatchers.io(),
            block = androidx.room.e_2(this, null, 1) as suspend CoroutineScope.() -> Unit
        )
    }
    public constructor(
        context: Context,
        webView: d_2,
        clickthroughEventHandler: b_2,
    ) {
        contextOrFlag = context
        targetOrListener = webView
        factoryOrHandlerOrLogger = clickthroughEventHandler
        // The MRAID role's work runs in this Main scope.
        dispatchersOrScopeOrListener = CoroutineScope(Dispatchers.Main)
        loggerOrBridgeOrAttachedFlag = MraidBridge(webView)
        scopeOrControllerOrFlag = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2(context, this)
        stateOrConditions = b0_2.Default
        // Reads the scope assigned above, so that assignment must come first.
        lockOrStateHolder = a0_2(webView, context, dispatchersOrScopeOrListener as CoroutineScope)
        jobsOrStateFlowOrScope = MutableStateFlow(v_2(true, x_2.None))
        initJobOrStateOrViewRef = jobsOrStateFlowOrScope
    }
    /**
     * Visibility role. The flags start false, and the view reference stays null until attach.
     * SupervisorJob keeps one failing child from cancelling its siblings, and the scope stays
     * usable after detach cancels its children.
     */
    public constructor(
        visibilityParams: VisibilityParams,
        visibilityTrackerListener: VisibilityTrackerListener,
    ) {
        targetOrListener = visibilityTrackerListener
        factoryOrHandlerOrLogger = TaggedLogger("VisibilityTracker")
        lockOrStateHolder = Any()
        dispatchersOrScopeOrListener = ViewChangeListener(this, 3)
        loggerOrBridgeOrAttachedFlag = AtomicBoolean(false)
        contextOrFlag = AtomicBoolean(false)
        scopeOrControllerOrFlag = AtomicBoolean(false)
        val job = SupervisorJob()
        jobsOrStateFlowOrScope = CoroutineScope(job + Dispatchers.Main.immediate)

        // Default conditions: a view condition with three 1F values, and an area condition of 50f
        // against the parent view.
        val list = ArrayList<Any>()
        val f: Float? = 1F
        list.add(ViewCondition(true, f, f, f))
        list.add(AreaCondition(AreaBase.PARENT_VIEW, 50f))
        stateOrConditions = list
    }
    @JvmField val contextOrFlag: Any
    @JvmField val targetOrListener: Any
    @JvmField val factoryOrHandlerOrLogger: Any
    @JvmField val dispatchersOrScopeOrListener: Any
    @JvmField val loggerOrBridgeOrAttachedFlag: Any
    @JvmField val scopeOrControllerOrFlag: Any
    @JvmField var stateOrConditions: Serializable
    @JvmField val lockOrStateHolder: Any
    @JvmField val jobsOrStateFlowOrScope: Any
    @JvmField var initJobOrStateOrViewRef: Any? = null

    /**
     * Resets state to default, then pushes the supports flags, that state and the interstitial
     * placement into the web view. Next it seeds the bridge with the holder's current j value.
     * Finally it collects the g and j flows in the Main scope for as long as that scope lives.
     */
    fun setupMraid() {
        stateOrConditions = b0_2.Default

        val bridge = loggerOrBridgeOrAttachedFlag as MraidBridge

        bridge.evaluate("mraidbridge.setSupports(false,false,false,false,true)")
        val state = stateOrConditions as b0_2
        // JSONObject.quote escapes and wraps the value so it forms a valid JavaScript string
        // literal.
        bridge.evaluate("mraidbridge.setState(${JSONObject.quote(state.b)})")
        bridge.evaluate("mraidbridge.setPlacementType(${JSONObject.quote("interstitial")})")

        val stateHolder = lockOrStateHolder as a0_2
        bridge.setCurrentState(((stateHolder.j as StateFlow<*>).value as c0_2).a)

        val scope = dispatchersOrScopeOrListener as CoroutineScope
        (stateHolder.g as Flow<Any?>)
            .onEach(m3_2(this, null, 5) as suspend (Any?) -> Unit)
            .launchIn(scope)

        (stateHolder.j as Flow<Any?>)
            .onEach(a1_2(this, null, 23) as suspend (Any?) -> Unit)
            .launchIn(scope)
    }

    fun startDownload(
        url: String, outputFile: File, timeout: Duration?
    ): DownloadTask {
        // Lookup and insert share one lock, so concurrent calls for the same pair get one task.
        // Example: two calls with url u and file /tmp/a return the same task, and the second logs
        // kind 2. A call with u and /tmp/b launches a separate job.
        synchronized(lockOrStateHolder) {
            val path = outputFile.path
            val key = DownloadKey(url, path)
            val task = (jobsOrStateFlowOrScope as LinkedHashMap<DownloadKey, DownloadTask>)[key]
            return if (task == null) {
                val job = ((scopeOrControllerOrFlag as Lazy<*>).value as CoroutineScope).launch(
                    block = DownloadCoroutine(
                        this,
                        url,
                        outputFile,
                        timeout,
                        key,
                        null,
                        1
                    ) as suspend CoroutineScope.() -> Unit
                )

                val downloadTask = DownloadTask(url, job)
                (jobsOrStateFlowOrScope as LinkedHashMap<DownloadKey, DownloadTask>)[key] = downloadTask
                downloadTask
            } else {
                (loggerOrBridgeOrAttachedFlag as SdkLogger).log("DownloadManager", DownloadLogMessage(url, 2))
                task
            }
        }
    }

    /**
     * Runs the fetch on the IO dispatcher and returns its Result.
     */
    suspend fun fetchContent(
        url: String, timeout: Duration?
    ): Result<Any?> = withContext(
        (dispatchersOrScopeOrListener as DispatcherProvider).io(),
        FetchCoroutine(
            this, url, timeout, null, 8
        ) as suspend CoroutineScope.() -> Result<Any?>
    )

    fun attach(view: View) {
        // Only the first attach after construction or detach passes; later calls return without
        // replacing the stored view. A WeakReference keeps tracking from holding the view alive.
        if (!(loggerOrBridgeOrAttachedFlag as AtomicBoolean).compareAndSet(false, true)) return

        synchronized(lockOrStateHolder) {
            (factoryOrHandlerOrLogger as TaggedLogger).log(
                null, ViewLogMessage(view, 9)
            )

            initJobOrStateOrViewRef = WeakReference(view)
            attachListener(view, dispatchersOrScopeOrListener as ViewChangeListener)
        }
    }

    fun detach() {
        // Clears the attached flag so attach works again. The listener is removed only if the view
        // is still reachable. Children are cancelled without cancelling the scope, and the other
        // two flags are reset.
        synchronized(lockOrStateHolder) {
            (loggerOrBridgeOrAttachedFlag as AtomicBoolean).set(false)

            ((initJobOrStateOrViewRef as WeakReference<*>?)?.get() as View?)?.let {
                (factoryOrHandlerOrLogger as TaggedLogger).log(
                    null, ViewLogMessage(it, 10)
                )
                detachListener(it, dispatchersOrScopeOrListener as ViewChangeListener)
            }

            (jobsOrStateFlowOrScope as CoroutineScope).coroutineContext.cancelChildren()

            (contextOrFlag as AtomicBoolean).set(false)
            (scopeOrControllerOrFlag as AtomicBoolean).set(false)
        }
    }
}
