/*
 * Holds prepared native ad assets in four insertion-ordered maps keyed by asset id, plus a list of
 * failed assets. assetText returns null when data has no entry for the id.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import app.coroutines.SwitchFunction
import lazyutil.LazyFactory

internal data class PreparedNativeAssets(
    val data: LinkedHashMap<Int, i_2>,
    val images: LinkedHashMap<Int, Any>,
    val titles: LinkedHashMap<Int, Any>,
    val videos: LinkedHashMap<Int, Any>,
    val failedAssets: ArrayList<Any>,
) {
    init {
        // The lazy holder is created here but not retained.
        LazyFactory.create(SwitchFunction(this, 22))
    }

    fun assetText(assetId: Int): String? = data[assetId]?.b
}
