/*
 * Reacts to lifecycle events in one of two ways chosen by kind. With kind 0 it runs the
 * initializer on ON_START and keeps the result in a shared ref. On ON_STOP it disposes that result
 * and clears the ref, so each start/stop pair creates and releases one value. Any other kind adds
 * the callback to the registry's list and runs the registry's runnable when the event equals n_2.c
 * of owner. It removes the callback and runs the runnable again on n_2.a of owner, and unregisters
 * it on ON_DESTROY.
 */
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.n_2
import androidx.lifecycle.q_2
import callbacks.CallbackRegistry
import callbacks.LifecycleCallback
import disposables.Disposable
import java.io.Serializable
import kotlin.jvm.internal.Ref

class LifecycleCallbackObserver(
    val target: Any,
    val owner: Serializable?,
    val callback: Any,
    val kind: Int,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // kind fixes how target, owner and callback are cast, so a mismatched pairing throws
        // ClassCastException on the first event.
        when (kind) {
            0 -> {
                val adLoader = target as AdLoader
                val initializer = callback as (AdLoader) -> Any?
                val deferredRef = owner as Ref.ObjectRef<Any?>
                if (event == Lifecycle.Event.ON_START) {
                    // Stored so the later ON_STOP can reach and dispose it.
                    deferredRef.element = initializer(adLoader)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    // A stop with no prior start finds null and disposes nothing.
                    val deferred = deferredRef.element as Disposable?
                    deferred?.dispose()
                    // Clearing prevents a second ON_STOP from disposing the same value twice.
                    deferredRef.element = null
                }
            }

            else -> {
                val adapter = target as CallbackRegistry
                val onDispatch = adapter.runnable
                val callbacks = adapter.callbacks
                val onStateChangedRef = owner as q_2
                val onEventCallback = callback as LifecycleCallback
                if (event == n_2.c(onStateChangedRef)) {
                    callbacks.add(onEventCallback)
                    // Runs only after the add, so it sees the new callback.
                    onDispatch.run()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // On destroy the callback leaves through unregister rather than a direct list
                    // removal.
                    adapter.unregister(onEventCallback)
                } else if (event == n_2.a(onStateChangedRef)) {
                    callbacks.remove(onEventCallback)
                    onDispatch.run()
                }
            }
        }
    }

}
