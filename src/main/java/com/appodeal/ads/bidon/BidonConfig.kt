/*
 * Holds an optional endpoint override, which only this module's code can read.
 */
package com.appodeal.ads.bidon

public data class BidonConfig(
    internal val endpoint: String? = null
)
