package app.imaging

/**
 * Background detector config.
 *
 * @param backgroundColor Optional background color.
 * @param alphaThreshold Alpha threshold.
 * @param tolerance Color difference tolerance.
 * @param brightnessThreshold Brightness threshold.
 */
data class BackgroundDetectorConfig(
    val backgroundColor: Int?,
    val alphaThreshold: Float,
    val tolerance: Float,
    val brightnessThreshold: Float,
) {
    /**
     * This prints the "Config" label; backgroundColor prints as null when it is unset.
     */
    override fun toString(): String =
        "Config(backgroundColor=$backgroundColor, alphaThreshold=$alphaThreshold, tolerance=$tolerance, brightnessThreshold=$brightnessThreshold)"
}
