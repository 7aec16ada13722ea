/*
 * Adds a Departures collection to a lazy layout. Kind 0 treats the scope as a grid scope and any
 * other kind as a list scope. Both register items.size entries with two lambdas over items and
 * composable content wrapping itemContent.
 */
package app.lazy

import com.appodeal.ads.services.appsflyer.purchasable.validator.a_2
import composition.ComposableContent
import gridkeys.GridKeyLambda
import lazygrid.LazyGridContentScope
import lazylist.LazyListContentScope
import listkeys.IndexedItemLambda
import saving.StateLambda
import timetable.Departures

/**
 * Emits [items] into a lazy grid when [kind] is 0, otherwise into a lazy list.
 */
class LazyContentLambda(
    val items: Departures,
    val itemContent: Function1<*, *>,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                val g = scope as LazyGridContentScope
                // The unchecked cast passes itemContent on as taking Any?, so a wrong item type
                // fails only when the content is invoked.
                g.items(
                    items.size,
                    a_2(6, GridKeyLambda(19), items),
                    a_2(7, GridKeyLambda(20), items),
                    @Suppress("UNCHECKED_CAST")
                    ComposableContent(-1117249557, ItemContent(items, 2, itemContent as Function1<Any?, Unit>), true)
                )
            }
            else -> {
                val g = scope as LazyListContentScope
                g.items(
                    items.size,
                    IndexedItemLambda(StateLambda(10), 1, items),
                    IndexedItemLambda(StateLambda(11), 2, items),
                    ComposableContent(802480018, ListItemContent(items, itemContent), true)
                )
            }
        }
    }
}
