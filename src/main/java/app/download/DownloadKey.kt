package app.download

/**
 * A composite key for tracking download status.
 * The equality and hash code are based on both URL and output file path.
 *
 * @property url The resource locator.
 * @property outputFilePath The string path of the destination file.
 */
internal data class DownloadKey(
    val url: String,
    val outputFilePath: String
)
