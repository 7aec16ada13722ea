/*
 * Holds the current stream for one URL and swaps in an error StreamWrapper while notifying
 * errorListener.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import handler.ErrorHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class StreamState(initialStatus: DownloadingStream) {

    var handler: ErrorHandler? = null

    var statusListener: StreamListener? = null

    var errorListener: StreamListener? = null

    var status: MediaStream = initialStatus

    val stateFlow: Flow<MediaStream> =
        flow { emit(status) }

    /**
     * Status is replaced before errorListener runs, so the listener already sees the new status.
     */
    fun updateStatus(error: StreamWrapper) {
        status = error
        errorListener?.invoke(error)
    }
}
