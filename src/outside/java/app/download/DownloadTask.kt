package app.download

import ads.sdk.g0_2

/**
 * Associates a download URL with its corresponding [g0_2].
 *
 * @property url The resource locator for this specific download.
 * @property deferred The deferred result of the download.
 */
internal data class DownloadTask(
    val url: kotlin.String,
    val deferred: g0_2<kotlin.Unit>
)
