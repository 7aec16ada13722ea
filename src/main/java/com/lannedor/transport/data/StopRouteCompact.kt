/*
 * Pairs a route's short name with its type id, both strings.
 */
package com.lannedor.transport.data

data class StopRouteCompact(
    val shortName: String,
    val typeId: String
)
