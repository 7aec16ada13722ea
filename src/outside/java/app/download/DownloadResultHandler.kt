/*
 * Turns a download callback into a Result. Type 0 treats the second argument as the downloaded
 * file, logs success lazily and wraps the file with the response duration. Any other type treats
 * it as a NetworkError, logs the failure lazily and returns a failure that carries its exception.
 */
package app.download

import network.NetworkError
import network.NetworkResponse
import java.io.File

/**
 * Maps download callbacks to a [Result].
 */
internal class DownloadResultHandler(
    private val manager: DownloadManager,
    private val key: String,
    private val type: Int
) : (NetworkResponse?, Any?) -> Result<DownloadData?> {
    override fun invoke(p1: NetworkResponse?, p2: Any?): Result<DownloadData?> {
        return when (type) {
            0 -> {
                p2 as File?

                manager.logger.info("DownloadManager", DownloadLogMessage(key, 1))

                val stats = p1?.duration

                // A missing file or missing duration still gives a success, but one that carries
                // null instead of DownloadData.
                val data = if (p2 != null && stats != null) {
                    DownloadData(
                        executionTime = stats,
                        output = p2
                    )
                } else {
                    null
                }

                Result.success(data)
            }
            else -> {
                // A non-NetworkError value here throws ClassCastException instead of producing a
                // failed Result.
                p2 as NetworkError

                manager.logger.error(
                    "DownloadManager",
                    LazyLogMessage(0, p2, key)
                )

                val failure = Result.failure<DownloadData?>(p2.exception)

                failure
            }
        }
    }
}
