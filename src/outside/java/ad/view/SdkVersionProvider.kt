/*
 * Returns the renderer cached for the current SdkState's key, or null when there is no current
 * state.
 */
package ad.view

import ads.support.RendererCache
import state.SdkState

object SdkVersionProvider : () -> Any? {

    override fun invoke(): Any? {
        return SdkState.current?.let {
            RendererCache.getRenderer(it.key)
        }
    }
}
