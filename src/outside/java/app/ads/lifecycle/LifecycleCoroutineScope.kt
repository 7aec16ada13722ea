/*
 * A coroutine scope tied to one k_2 instance. It cancels itself when that instance reports
 * Destroyed and then removes itself from the instance's observer set.
 */
package app.ads.lifecycle

import ads.sdk.CoroutineBuilders

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k_2

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.e_2

import kotlinx.coroutines.CoroutineScope

import dispatch.CoroutineProvider

internal class LifecycleCoroutineScope(
    val adState: k_2,
    coroutineDispatchers: CoroutineProvider
) : CoroutineScope, LifecycleObserver {
    override val coroutineContext: CoroutineContext =
        e_2.d(CoroutineBuilders.newJob(), coroutineDispatchers.dispatcher())

    init {
        // If the AtomicBoolean in adState.e is already set, the scope is cancelled at creation and
        // never passed to adState.b.
        if ((adState.e as AtomicBoolean).get()) {
            CoroutineBuilders.cancel(this, null)
        } else {
            adState.b(this)
        }
    }

    override fun onStateChanged(
        source: k_2,
        event: LifecycleEvent,
    ) {
        // Events from any other source, and every other event, are ignored.
        if (event == LifecycleEvent.Destroyed &&
            adState == source
        ) {
            CoroutineBuilders.cancel(this, null)
            // The set in source.o is changed only while holding its own lock.
            synchronized(source.o) { (source.o as LinkedHashSet<LifecycleObserver>).remove(this) }
        }
    }
}
