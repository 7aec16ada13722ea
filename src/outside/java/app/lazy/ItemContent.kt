/*
 * Draws one lazy item for a given index, chosen by kind. Kind 0 shows items[index] as a
 * FavoriteRouteUi in an ItemScope, kind 1 shows it as a FavoriteStopUi, and any other kind shows a
 * RouteUi tab in a GridItemScope. Each branch first merges the caller's changed bits with whether
 * the scope and the index changed. It then either composes the item inside its own replace group,
 * passing content through, or skips to the group end.
 */
package app.lazy

import app.ui2.FavoriteRouteUi
import app.ui2.FavoriteStopUi
import app.ui2.RouteUi

import io.sentry.config.a_2

import kotlin.jvm.internal.a0_2

import lazygrid.GridItemScope
import lazylist.ItemScope

import runtime.Composer
import runtime.ComposerImpl

class ItemContent(
    val items: List<*>,
    val kind: Int,
    val content: (Any?) -> Unit
) : (Any?, Int, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, index: Int, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val itemScope = scope as ItemScope
                // Merge the caller's change flags with the scope and index changes.
                var flags: Int
                // Bits masked by 6 describe the scope. When the caller leaves them at 0, the
                // composer is asked and 4 (changed) or 2 (unchanged) is filled in; otherwise the
                // caller's bits are kept.
                if ((changed and 6) == 0) {
                    flags = (if ((composer as ComposerImpl).changed(itemScope)) 4 else 2) or changed
                } else {
                    flags = changed
                }
                // Bits masked by 0x30 work the same way for the index: 32 if changedInt reports a
                // new index, 16 if not.
                if ((changed and 0x30) == 0) {
                    flags = flags or (if ((composer as ComposerImpl).changedInt(index)) 32 else 16)
                }
                // Mask 0x93 keeps bits 0x80, 0x10, 0x02 and 0x01, so the result is 146 only when
                // the scope and index are unchanged, 0x80 is set and bit 1 is clear. For example,
                // changed 0x80 with nothing new gives 146, so shouldCompose is false, while
                // changed 0 gives 18, so it is true.
                val shouldCompose = (flags and 0x93) != 146
                val skipBit = flags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipBit, shouldCompose)) {
                    val item = items[index] as FavoriteRouteUi
                    // This fixed key is unique to this branch, and endGroup must close the group.
                    // items[index] must be a FavoriteRouteUi or the cast throws.
                    composerImpl.startReplaceGroup(26259661)
                    a_2.d(item, content, null, composerImpl, 0)
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            1 -> {
                val itemScope = scope as ItemScope
                var flags: Int
                if ((changed and 6) == 0) {
                    flags = (if ((composer as ComposerImpl).changed(itemScope)) 4 else 2) or changed
                } else {
                    flags = changed
                }
                if ((changed and 0x30) == 0) {
                    flags = flags or (if ((composer as ComposerImpl).changedInt(index)) 32 else 16)
                }
                val shouldCompose = (flags and 0x93) != 146
                val skipBit = flags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipBit, shouldCompose)) {
                    val item = items[index] as FavoriteStopUi
                    composerImpl.startReplaceGroup(1779421717)
                    a0_2.b(item, content, null, composerImpl, 0)
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
            else -> {
                // Any kind other than 0 or 1 expects a GridItemScope here.
                val gridScope = scope as GridItemScope
                var flags: Int
                if ((changed and 6) == 0) {
                    flags = (if ((composer as ComposerImpl).changed(gridScope)) 4 else 2) or changed
                } else {
                    flags = changed
                }
                if ((changed and 0x30) == 0) {
                    flags = flags or (if ((composer as ComposerImpl).changedInt(index)) 32 else 16)
                }
                val shouldCompose = (flags and 0x93) != 146
                val skipBit = flags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipBit, shouldCompose)) {
                    val item = items[index] as RouteUi
                    composerImpl.startReplaceGroup(759557460)
                    RouteTabs.routeTab(item, content, null, composerImpl, 0)
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
    }
}
