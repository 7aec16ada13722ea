package app.imaging

/**
 * Config holder for Sampler internal parameters.
 *
 * @param maxOffsetPx Maximum allowed offset in pixels.
 * @param maxSampleSizePx Maximum sample size in pixels.
 * @param samplingStrategy Strategy for pixel sampling.
 */
data class Params(
    val maxOffsetPx: Int,
    val maxSampleSizePx: Int,
    val samplingStrategy: AdLoader2,
) {
    /**
     * This prints the "Config" label and not the class name, following the other config holders.
     */
    override fun toString(): String =
        "Config(maxOffsetPx=$maxOffsetPx, maxSampleSizePx=$maxSampleSizePx, samplingStrategy=$samplingStrategy)"
}
