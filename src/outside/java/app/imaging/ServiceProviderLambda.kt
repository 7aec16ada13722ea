/*
 * Builds one of three services from a Dependencies owner, picked by kind: a PerformanceMeasurer,
 * an AdPhaseController, or a ContextScope for any other kind.
 */
package app.imaging

import di.Dependencies
import handlers.HandlerConfig
import logging.Logger
import provider.CoroutineProvider
import scopes.ContextScope
import kotlin.coroutines.CoroutineContext

class ServiceProviderLambda(private val owner: Dependencies, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Reading value forces the lazy logger on first use.
            0 -> PerformanceMeasurer((owner.logger as Lazy<*>).value as Logger)
            1 -> {
                val dependencies = owner
                // The range bounds become the scale limits, so the default 200..512 gives
                // BitmapScaleConfig(200, 512).
                val dimensions = (dependencies.config as DetectorConfig).dimensionsRangePx

                AdPhaseController(
                    BitmapScaleConfig(dimensions.first, dimensions.last),
                    CoroutineProvider,
                    ((dependencies.handlers as Lazy<*>).value as HandlerConfig).executor
                )
            }
            else -> ContextScope(owner.context as CoroutineContext)
        }
    }
}
