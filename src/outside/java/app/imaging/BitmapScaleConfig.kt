package app.imaging

import android.graphics.Bitmap

/**
 * Config that defines how bitmaps are scaled.
 *
 * @param minDimensionPx Lower bound for the bitmap dimension.
 * @param maxDimensionPx Upper bound for the bitmap dimension.
 */
data class BitmapScaleConfig(
    val minDimensionPx: Int,
    val maxDimensionPx: Int,
) {
    /**
     * This is fixed and not a constructor parameter, so equals ignores it while hashCode uses it.
     */
    val bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565
    val scalingStrategy: ScalingStrategy = ScalingStrategy.DEFAULT

    /**
     * Standard 31-multiplier hash that folds in the fixed properties as well as the constructor
     * values.
     */
    override fun hashCode(): Int =
        ((bitmapConfig.hashCode() * 31 + minDimensionPx) * 31 + maxDimensionPx) * 31 + scalingStrategy.hashCode()

    override fun toString(): String =
        "Config(bitmapConfig=$bitmapConfig, minDimensionPx=$minDimensionPx, maxDimensionPx=$maxDimensionPx, scalingStrategy=$scalingStrategy)"
}
