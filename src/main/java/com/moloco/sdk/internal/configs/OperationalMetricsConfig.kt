package com.moloco.sdk.internal.configs

/**
 * Represents the operational metric configuration.
 *
 * @param reportingUrl The URL the metrics are reported to.
 * @param pollingIntervalSeconds The polling interval in seconds.
 */
internal data class OperationalMetricsConfig(
    val reportingUrl: String,
    val pollingIntervalSeconds: Int,
)
