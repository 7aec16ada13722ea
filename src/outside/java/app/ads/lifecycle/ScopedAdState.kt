/*
 * A k_2 that carries its own LifecycleCoroutineScope.
 */
package app.ads.lifecycle

import lazyutil.LazyFactory
import lazyutil.LazyMode

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k_2

import dispatch.CoroutineProvider

internal class ScopedAdState(
    parent: String,
    val coroutineDispatchers: CoroutineProvider,
) : k_2(parent) {
    /**
     * Deferred until first read because the scope's init calls into this object, which must
     * already be fully built.
     */
    val scope: LifecycleCoroutineScope by LazyFactory.create(LazyMode.PUBLICATION) {
        LifecycleCoroutineScope(adState = this, coroutineDispatchers = coroutineDispatchers)
    }
}
