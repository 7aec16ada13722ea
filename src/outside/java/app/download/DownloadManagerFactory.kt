/*
 * Builds a DownloadManager from a context, a temporary download directory and a logger, passing
 * all three straight through; the shared instance lets callers reuse one factory.
 */
package app.download

import android.content.Context
import logging.Logger
import java.io.File

class DownloadManagerFactory : (Context, File, Logger) -> DownloadManager {
    companion object {
        @JvmField
        val instance = DownloadManagerFactory()
    }

    override fun invoke(
        context: Context,
        tempDownloadDir : File,
        logger: Logger
    ) = DownloadManager(
        context,
        tempDownloadDir,
        logger
    )
}
