/*
 * Sends analytics events on a background coroutine scope to every service registered at the moment
 * each event is sent. Services build up through registerServices in a shared state flow. Each
 * internalEvent or log call launches a coroutine that takes a snapshot of that set and starts one
 * child coroutine per service, handing over the shared scope. Custom events combine the latest
 * general-params provider result with the caller's params after long string values are shortened.
 */
package com.appodeal.ads.analytics.impl

import com.appodeal.ads.analytics.SdkAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SdkAnalyticsImpl : SdkAnalytics {

    /**
     * SupervisorJob keeps one failing service coroutine from cancelling the scope or the other
     * services' coroutines.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * A set drops duplicate registrations, and update retries atomically when registrations race.
     */
    private val services = MutableStateFlow<Set<Service>>(emptySet())

    private var generalParamsProvider: () -> Map<String, Any?> = { emptyMap() }

    override fun registerServices(services: List<Service>) {
        runCatching {
            this@SdkAnalyticsImpl.services.update { it + services }
        }
    }

    override fun setGeneralParamsProvider(params: () -> Map<String, Any?>) {
        generalParamsProvider = params
    }

    override fun internalEvent(provider: () -> InternalEventParams) {
        scope.launch {
            // Lazy means the provider runs at most once per event, and not at all when no services
            // are registered.
            val internalParams by lazy { provider() }
            // Services registered after this snapshot miss this event, and the Deferred results
            // are never awaited.
            services.value.map { service ->
                async { service.analyticsEvent(scope, internalParams) }
            }
        }
    }

    override fun log(eventName: String, params: Map<String, Any?>) {
        scope.launch {
            val truncatedParams = truncateStringValues(params)
            val eventParams = EventParams.Custom(
                generalParams = generalParamsProvider(),
                eventName = eventName,
                params = truncatedParams
            )
            services.value.map { service ->
                async { service.analyticsEvent(scope, eventParams) }
            }
        }
    }

    /**
     * Only string values are cut, so a 150-character value keeps its first 100 characters. Keys
     * and non-string values are unchanged.
     */
    private fun truncateStringValues(map: Map<String, Any?>): Map<String, Any?> {
        return map.map { (key, value) ->
            key to when (value) {
                is String -> value.take(100)
                else -> value
            }
        }.toMap()
    }
}
