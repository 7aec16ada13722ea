/*
 * Converts an HTTP call callback into a Result<CallData>. The shared onSuccess instance reads the
 * second argument as response headers and takes the duration from the first, while onFailure reads
 * the second argument as a NetworkError and fails with its exception.
 */
package app.download

import network.NetworkError
import network.NetworkResponse
import kotlin.time.Duration.Companion.milliseconds

/**
 * Maps HTTP call callbacks to a [Result].
 *
 * @param arity Number of parameters the callback takes.
 */
internal class ResultMapper(
    arity: Int,
    private val type: Int
) : (NetworkResponse?, Any?) -> Result<CallData> {

    override fun invoke(p1: NetworkResponse?, p2: Any?): Result<CallData> {
        return when (type) {
            0 -> {
                p2 as Map<String, List<String>>?

                val stats = p1?.duration

                // A missing response or duration becomes zero milliseconds and missing headers
                // become an empty map, so a success always carries both values.
                val duration = if (stats != null) {
                    stats
                } else {
                    0.milliseconds
                }

                Result.success(
                    CallData(
                        executionTime = duration,
                        headers = p2 ?: emptyMap()
                    )
                )
            }
            else -> {
                // A value of any other type throws ClassCastException rather than producing a
                // failed Result.
                p2 as NetworkError

                val failure = Result.failure<CallData>(p2.exception)

                failure
            }
        }

    }

    companion object {
        @JvmField
        val onSuccess = ResultMapper(2, 0)

        @JvmField
        val onFailure = ResultMapper(2, 1)
    }
}
