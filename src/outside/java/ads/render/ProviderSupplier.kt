/*
 * Returns the cached renderer for the current registry adapter's key, or null when there is no
 * adapter.
 */
package ads.render

import ads.support.RendererCache
import registry.AdRegistry

internal object ProviderSupplier : ()->Any? {
   override fun invoke(): Any? {
      val adapter = AdRegistry.current ?: return null
      return RendererCache.get(adapter.key)
   }

}
