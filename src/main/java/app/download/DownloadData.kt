package app.download

import java.io.File
import kotlin.time.Duration

/**
 * Represents data from a successful download task.
 *
 * @property executionTime The duration of the download.
 * @property output The downloaded file.
 */
internal data class DownloadData(
    val executionTime: Duration,
    val output: File
)
