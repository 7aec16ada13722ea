/*
 * Moshi-parsed id and version pair; both default to zero when omitted.
 */
package com.lannedor.transport.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config(
    val id: Int = 0,
    val version: Int = 0,
)
