package app.imaging

/**
 * Config holder for ContentSampler parameters.
 */
data class ContentSamplerConfig(val samplingStrategy: AdLoader2) {
    // 1085 = 35 * 31, the fixed minimum content dimension folded into the hash.
    override fun hashCode(): Int = samplingStrategy.hashCode() + 1085

    /**
     * The 35 here must stay in step with the constant folded into hashCode.
     */
    override fun toString(): String = "Config(minContentDimensionPx=35, samplingStrategy=$samplingStrategy)"
}
