package app.imaging

import android.graphics.Bitmap

/**
 * Result of collecting pixels.
 *
 * @param bitmapToRecycle A bitmap that should be recycled.
 */
data class CollectResult(
    val result: Any?,
    val bitmapToRecycle: Bitmap?,
) {
    /**
     * This builds a result that has only a bitmap to recycle and no value.
     */
    constructor(bitmap: Bitmap?) : this(null, bitmap)
}
