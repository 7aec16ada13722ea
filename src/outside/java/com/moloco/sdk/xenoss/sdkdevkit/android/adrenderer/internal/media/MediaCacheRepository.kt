/*
 * Finds a writable cache directory and returns a media stream for a URL. openStream calls
 * resolveCacheDir, which wraps tryCreateDir. tryCreateDir tries the external cache directory first
 * and falls back to the internal one, reporting failures as numeric codes. resolveCacheDir turns
 * those codes into MediaCacheError values wrapped in a StreamWrapper. If a directory is found,
 * openStream returns the cached file when it is complete, otherwise the status stored for that
 * URL, otherwise a new DownloadingStream. The directory is resolved again on every openStream
 * call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.CacheDirResult
import com.moloco.sdk.internal.ErrorResult
import com.moloco.sdk.internal.MediaError
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.SuccessResult
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadingStream
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.FileMediaStream
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStream
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamSourceType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamWrapper
import app.download.AdRenderContext
import io.sentry.config.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import legacy.LegacyMediaDownloader
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Repository for managing media cache files.
 *
 * @param legacyMediaDownloader The downloader for legacy media files.
 * @param chunkedMediaDownloader The downloader for chunked media files.
 */
internal class MediaCacheRepository(
    mediaConfig: MediaConfig,
    legacyMediaDownloader: LegacyMediaDownloader,
    chunkedMediaDownloader: AdRenderContext,
    mediaCacheLocationProvider: MediaCacheLocationProvider,
) {
    private val legacyMediaDownloader: LegacyMediaDownloader = legacyMediaDownloader

    private val chunkedMediaDownloader: AdRenderContext = chunkedMediaDownloader

    private val mediaCacheLocationProvider: MediaCacheLocationProvider = mediaCacheLocationProvider

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val activeDownloads = ConcurrentHashMap<String, Any>()

    private val activeUrls = HashSet<String>()

    private val streamsByUrl = ConcurrentHashMap<String, StreamState>()

    init {
        // A second scope is created here but not kept.
        CoroutineScope(Dispatchers.IO)
    }

    /**
     * Returns a stream even when no cache directory is available: the StreamWrapper from the
     * ErrorResult branch is the MediaStream result.
     */
    fun openStream(url: String): MediaStream {
        return when (val cacheDirResult = resolveCacheDir()) {
            is ErrorResult -> cacheDirResult.value
            is SuccessResult -> {
                // The file name comes from a_2.A(url) and is placed inside the resolved cache
                // directory.
                val file = File(cacheDirResult.value, a_2.A(url))
                // A file that exists but fails isComplete is not read from disk. The call then
                // falls through to the stored state or to a new download stream.
                if (file.exists() && chunkedMediaDownloader.isComplete(file)) {
                    return FileMediaStream(file)
                }
                // A stored state for this URL is used before a new stream is made. Its status may
                // be the initial DownloadingStream or an error StreamWrapper set by updateStatus.
                val streamState = streamsByUrl[url]
                if (streamState != null) {
                    return streamState.status
                }
                // The new stream is returned without being put into streamsByUrl, so each call for
                // an uncached, untracked URL builds a separate DownloadingStream.
                DownloadingStream(file, StreamSourceType.DEFAULT)
            }
        }
    }

    /**
     * Maps tryCreateDir codes to cache errors: 100 becomes SECURITY, 101 becomes IO and 102
     * becomes NOT_CREATED. Any other code becomes UNKNOWN, for example the 200 returned for a
     * generic exception.
     */
    fun resolveCacheDir(): CacheDirResult<File, StreamWrapper> {
        return when (val cacheDir = tryCreateDir()) {
            is ErrorResult -> {
                MolocoLogger.warn("MediaCacheRepository", "Failed to retrieve storageDir with error code: ${cacheDir.value.code}")
                when (cacheDir.value.code) {
                    100 -> ErrorResult(StreamWrapper(MediaCacheError.SECURITY))
                    101 -> ErrorResult(StreamWrapper(MediaCacheError.IO))
                    102 -> ErrorResult(StreamWrapper(MediaCacheError.NOT_CREATED))
                    else -> ErrorResult(StreamWrapper(MediaCacheError.UNKNOWN))
                }
            }
            is SuccessResult -> SuccessResult(cacheDir.value)
        }
    }

    /**
     * Failure codes are 102 when the directory is absent after mkdir, 101 for IOException, 100 for
     * SecurityException and 200 for any other Exception. The specific catches come before
     * Exception so their codes can be returned.
     */
    fun tryCreateDir(): CacheDirResult<File, MediaError> {
        val context = mediaCacheLocationProvider.context
        val externalResult: CacheDirResult<File, MediaError> =
            try {
                val externalCacheDir = context.externalCacheDir
                // A null externalCacheDir makes file null. That skips mkdir and gives code 102,
                // which then triggers the internal fallback.
                val file = externalCacheDir?.let { File(it, "com.moloco.sdk.xenoss.sdkdevkit.android.cache") }
                // The mkdir result is ignored and success is judged by exists(), so a directory
                // that was already there counts as success.
                file?.mkdir()
                if (file != null && file.exists()) {
                    SuccessResult(file)
                } else {
                    MolocoLogger.warn("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage")
                    ErrorResult(MediaError("Failed to create cache directory in external storage", 102))
                }
            } catch (e: IOException) {
                MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage", e)
                ErrorResult(MediaError("Failed to create cache directory in external storage", 101))
            } catch (e: SecurityException) {
                MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage", e)
                ErrorResult(MediaError("Failed to create cache directory in external storage", 100))
            } catch (e: Exception) {
                MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage", e)
                ErrorResult(MediaError("Failed to create cache directory in external storage", 200))
            }

        // When the external attempt fails, its error is dropped and only the result of the
        // internal attempt is returned.
        return when (externalResult) {
            // Fall back to the internal cache directory.
            is ErrorResult ->
                try {
                    if (context.cacheDir != null) {
                        val file = File(context.cacheDir, "com.moloco.sdk.xenoss.sdkdevkit.android.cache")
                        file.mkdir()
                        if (file.exists()) {
                            MolocoLogger.debug("MediaCacheLocationProviderImpl", "Able to write to internal storage cache directory")
                            // This return exits tryCreateDir directly from inside the try,
                            // skipping the error result below.
                            return SuccessResult(file)
                        }
                    }
                    MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in internal storage")
                    // Reached when context.cacheDir is null or the directory still does not exist
                    // after mkdir.
                    ErrorResult(MediaError("Failed to create cache directory in internal storage", 102))
                } catch (e: IOException) {
                    MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage", e)
                    ErrorResult(MediaError("Failed to create cache directory in internal storage", 101))
                } catch (e: SecurityException) {
                    MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage", e)
                    ErrorResult(MediaError("Failed to create cache directory in internal storage", 100))
                } catch (e: Exception) {
                    MolocoLogger.error("MediaCacheLocationProviderImpl", "Failed to create cache directory in external storage", e)
                    ErrorResult(MediaError("Failed to create cache directory in internal storage", 200))
                }
            is SuccessResult -> externalResult
        }
    }
}
