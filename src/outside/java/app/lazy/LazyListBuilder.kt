/*
 * Adds every departure to a ListScope as one lazy item. Kind 0 draws rows through ItemContent kind
 * 0, and any other kind draws them through ItemContent kind 1. Each branch builds keys and content
 * types from its own pair of AdViewHost factories.
 */
package app.lazy

import com.appodeal.ads.services.appsflyer.purchasable.validator.a_2

import composable.ComposableLambda

import lazylist.ListScope

import transit.Departures

import views.AdViewHost

class LazyListBuilder(
    val items: Departures,
    val content: (Any?) -> Unit,
    val kind: Int
) : (ListScope) -> Unit {
    override fun invoke(scope: ListScope) {
        when (kind) {
            0 -> {
                val keyFactory = AdViewHost(18)
                val typeFactory = AdViewHost(15)
                // Departures is read as a plain List, so this size and these indexes are the ones
                // ItemContent uses.
                val list: List<*> = items
                val size = list.size
                val key = a_2(2, keyFactory, list)
                val contentType = a_2(3, typeFactory, list)
                val itemContent = ItemContent(list, 0, content)
                // Both branches wrap the item lambda under the same ComposableLambda key.
                scope.items(size, key, contentType, ComposableLambda(802480018, itemContent, true))
            }
            else -> {
                val keyFactory = AdViewHost(16)
                val typeFactory = AdViewHost(17)
                val list: List<*> = items
                val size = list.size
                val key = a_2(4, keyFactory, list)
                val contentType = a_2(5, typeFactory, list)
                val itemContent = ItemContent(list, 1, content)
                scope.items(size, key, contentType, ComposableLambda(802480018, itemContent, true))
            }
        }
    }
}
