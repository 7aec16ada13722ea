/*
 * Holds a list and a grid state, with a shared JVM-static Saver built from two lambdas.
 */
package app.lazy

import lazygrid.PairIntHolder
import lazylist.PairInt
import restore.RestoreLambda
import savedstate.StateSaver
import saving.SaverBuilder
import saving.StateLambda

class ListGridState(
    val listState: PairInt,
    val gridState: PairIntHolder
) {
    companion object {
        @JvmField
        val Saver: StateSaver = SaverBuilder.create(StateLambda(12), RestoreLambda(14))
    }
}
