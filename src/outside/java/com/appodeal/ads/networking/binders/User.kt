/*
 * Holds user fields for a request: an optional id, token and agent, plus locale, timezone, local
 * time and IAB consent JSON.
 */
package com.appodeal.ads.networking.binders

import org.json.JSONObject

internal data class User(
    val userId: String?,
    val userLocale: String,
    val userIabConsentData: JSONObject,
    val userToken: JSONObject?,
    val userAgent: String?,
    val userTimezone: String,
    val userLocalTime: Long,
) : Binder
