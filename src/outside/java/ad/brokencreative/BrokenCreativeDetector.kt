/*
 * Holds one current view detection task and schedules it, after the configured delay, on a
 * dispatcher that ManagerFactory builds lazily on its own handler thread. Every change to the
 * current task happens under one lock. Scheduling first cancels any pending run. It then goes
 * ahead only while the active flag is set and neither the completed nor the cancelled flag is.
 */
package ad.brokencreative

import ad.bridge.AdBridge
import qn.BrokenCreativeDetectorParams

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

internal class BrokenCreativeDetector(
    private val adElementId: Int,
    private val adElementName: String,
    private val brokenCreativeDetectorParams: BrokenCreativeDetectorParams,
    private val brokenCreativeDetectorListener: AdBridge,
) {

    @Volatile
    var lastTaskTime = 0L
    var currentTask: ViewDetectionTask? = null

    /**
     * The dispatcher is created on first use, so the first cancel or schedule call starts the
     * dedicated handler thread.
     */
    private val manager by lazy(ManagerFactory)
    private val listeners = CopyOnWriteArrayList<Any>()

    private val active = AtomicBoolean(false)
    private val cancelled = AtomicBoolean(false)
    private val completed = AtomicBoolean(false)
    private val lock = Any()

    fun canRun(): Boolean {
        return active.get() && !completed.get() && !cancelled.get()
    }

    fun cancelTask() {
        synchronized(lock) {
            currentTask?.apply {
                manager.cancel(this)
            }
        }
    }

    /**
     * runCatching swallows any exception from rescheduling, so after a failure the task stays
     * cancelled instead of the error reaching the caller.
     */
    fun scheduleTask() {
        synchronized(lock) {
            cancelTask()
            if (!canRun()) return
            currentTask?.let {
                runCatching {
                    manager.run {
                        setCancelled(it, false)
                        schedule(it, brokenCreativeDetectorParams.delay)
                    }
                }
            }
        }
    }

    fun reset() {
        synchronized(lock) {
            active.set(false)
            cancelTask()
            currentTask = null
        }
    }
}
