/*
 * Runs a suspend function, logs its elapsed time under a fixed tag, then returns its result.
 */
package app.imaging

import logging.Logger
import timing.ElapsedMessage

class PerformanceMeasurer(val logger: Logger) {

    suspend fun measure(name: String, function: suspend () -> Any?): Any? {
        val start = System.currentTimeMillis()
        // If function throws, the exception propagates and nothing is logged.
        val result = function()
        logger.log("MeanPerformanceMeasurer", ElapsedMessage(name, start, 2))
        return result
    }
}
