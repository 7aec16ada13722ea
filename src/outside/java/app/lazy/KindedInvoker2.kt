/*
 * Recompose callback that draws the stored FavoriteStopUi through a0_2.b, using the stored block
 * and Modifier2.
 */
package app.lazy

import app.ui2.FavoriteStopUi

import kotlin.jvm.internal.a0_2

import runtime.Composer
import runtime.RecomposeUtils

import ui.Modifier2

class KindedInvoker2(
    val target: FavoriteStopUi,
    val block: (Any?) -> Unit,
    val state: Modifier2,
    changed: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Every kind makes the same call. Both changed values go unused, and the flags always
            // come from updateChangedFlags(1).
            0 -> a0_2.b(target, block, state, composer, RecomposeUtils.updateChangedFlags(1))
            1 -> a0_2.b(target, block, state, composer, RecomposeUtils.updateChangedFlags(1))
            else -> a0_2.b(target, block, state, composer, RecomposeUtils.updateChangedFlags(1))
        }
    }
}
