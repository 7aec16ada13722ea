/*
 * Queues submitted Runnables and hands them to the delegate d, with the queue c and the current
 * entry e read and written only while holding the lock f. execute appends a mode-specific wrapper
 * of the command to c and calls d() only when e is null, and d() polls the next entry into e and
 * passes it to the delegate. The mode b is fixed at construction: it takes the first constructor's
 * argument, or 2 for the IdentityExecutor constructor.
 */
package androidx.room

import executors.IdentityExecutor
import serial.SerialTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

class r1_2 : Executor {
    @JvmField
    var e: Runnable? = null

    @JvmField
    val b: Int

    @JvmField
    val f: Any

    @JvmField
    val c: ArrayDeque<Runnable>

    @JvmField
    val d: Executor

    constructor(delegate: Executor, mode: Int) {
        b = mode
        when (mode) {
            1 -> {
                d = delegate
                c = ArrayDeque<Runnable>()
                f = Any()
            }
            else -> {
                d = delegate
                c = ArrayDeque<Runnable>()
                f = Any()
            }
        }
    }

    constructor(delegate: IdentityExecutor) {
        b = 2
        f = Any()
        c = ArrayDeque<Runnable>()
        d = delegate
    }

    private fun a(pendingTask: Runnable) {
        synchronized(f) {
            c.offer(q1_2(0, pendingTask, this))
            if (e == null) {
                d()
            }
        }
    }

    private fun b(pendingTask: Runnable) {
        synchronized(f) {
            c.add(SerialTask(this, pendingTask))
            if (e == null) {
                d()
            }
        }
    }

    /**
     * On an empty queue poll gives null, which resets e so the next execute hands its task to the
     * delegate at once.
     */
    private fun e() {
        synchronized(f) {
            e = c.poll()
            e?.let { d.execute(it) }
        }
    }

    /**
     * Counts only waiting entries, because the one in e has already been removed by poll.
     */
    public fun c(): Boolean =
        synchronized(f) { !c.isEmpty() }

    public fun d() {
        when (b) {
            0 -> e()
            1 -> synchronized(f) {
                // Mode 1 takes the lock on f here. When called from b(), the lock is simply re-entered.
                e = c.poll()
                e?.let { d.execute(it) }
            }
            else -> {
                synchronized(f) {
                    e = c.poll()
                    e?.let { (d as IdentityExecutor).execute(it) }
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        when (b) {
            0 -> a(command)
            1 -> b(command)
            else -> {
                synchronized(f) {
                    c.add(com.vungle.ads.internal.a_2(24, this, command))
                    if (e == null) {
                        d()
                    }
                }
            }
        }
    }
}
