/*
 * Adapts a Job2 to ListenableFuture by letting a SettableFuture carry the outcome: the init block
 * registers a kind-0 k_2 on the job that settles it, and every public method delegates to it.
 */
package androidx.work

import com.google.common.util.concurrent.ListenableFuture
import futures.CancelledValue
import futures.SettableFuture
import ads.sdk.Job2
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** Future that mirrors the completion, failure or cancellation of [job]. */
class l_2(job: Job2) : ListenableFuture<Any?> {
    val underlying: SettableFuture<Any?> = SettableFuture<Any?>()

    init {
        job.onCompletion(k_2(this, 0))
    }

    override fun cancel(interruptRunning: Boolean): Boolean {
        return underlying.cancel(interruptRunning)
    }

    override fun isDone(): Boolean {
        return underlying.isDone
    }

    override fun isCancelled(): Boolean {
        // Reports cancellation by checking whether the stored value is a CancelledValue.
        return underlying.value is CancelledValue
    }

    override fun get(): Any? {
        return underlying.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        return underlying.get(timeout, unit)
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        return underlying.addListener(listener, executor)
    }
}
