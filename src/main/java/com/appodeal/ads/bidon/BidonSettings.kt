/*
 * Exposes a replaceable config, with a validator that accepts only non-blank strings.
 */
package com.appodeal.ads.bidon

public class BidonSettings {

    private val endpointValidator: (String) -> Boolean = { it.isNotBlank() }

    public var config: BidonConfig = BidonConfig()
}
