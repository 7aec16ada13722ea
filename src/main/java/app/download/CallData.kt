package app.download

import kotlin.time.Duration

/**
 * Represents data from a successful HTTP call.
 *
 * @property executionTime The duration of the call.
 * @property headers The HTTP headers of the call.
 */
internal data class CallData(
    val executionTime: Duration,
    val headers: Map<String, List<String>>
)
