/*
 * Holds default tuning values for a detector: size limits, offsets, sample sizes and colour
 * thresholds.
 */
package app.imaging

/**
 * By default, dimensions span 200 to 512 px inclusive, and sample steps span 1 to 8 px.
 */
data class DetectorConfig(
    val dimensionsRangePx: IntRange = 200..512,
    val maxOffsetPx: Int = 5,
    val maxSampleSizePx: Int = 25,
    val sampleStepRangePx: IntRange = 1..8,
    val detectorAlphaThreshold: Float = 0.01f,
    val detectorTolerance: Float = 0.02f,
    val detectorBrightnessThreshold: Float = 0.04f
) {
    /**
     * Prints under the label Config, not DetectorConfig.
     */
    override fun toString(): String =
        "Config(dimensionsRangePx=$dimensionsRangePx, maxOffsetPx=$maxOffsetPx, maxSampleSizePx=$maxSampleSizePx, " +
            "sampleStepRangePx=$sampleStepRangePx, detectorAlphaThreshold=$detectorAlphaThreshold, " +
            "detectorTolerance=$detectorTolerance, detectorBrightnessThreshold=$detectorBrightnessThreshold)"
}
