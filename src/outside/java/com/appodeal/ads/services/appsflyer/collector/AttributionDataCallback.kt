/*
 * Writes a value from an external attribution source into the service's shared state, replacing
 * only the field chosen by kind and copying the other from the current value.
 */
package com.appodeal.ads.services.appsflyer.collector

import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.ServiceData
import kotlinx.coroutines.flow.update

// kind 0 receives the attribution id, any other kind receives the conversion data
class AttributionDataCallback(private val service: AppsflyerService, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null value passes this cast and clears the stored id, while a value that is
                // not a String throws.
                val attributionId = value as String?
                logInternal("AppsflyerService", "readExternalAttributionData attributionId: $attributionId")
                // update reruns the lambda until its compare-and-set succeeds, so a concurrent
                // call of the other kind keeps its field.
                service.state.update {
                    ServiceData.AppsFlyer(attributionId, it.conversionData)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val conversionData = value as Map<String, Any?>?
                logInternal("AppsflyerService", "readExternalAttributionData conversionData: $conversionData")
                service.state.update {
                    ServiceData.AppsFlyer(it.attributionId, conversionData)
                }
            }
        }
    }
}
