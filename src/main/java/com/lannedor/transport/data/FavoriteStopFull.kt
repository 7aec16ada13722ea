/*
 * Pairs a favorite route and stop with a direction flag and untyped route and stop lists.
 */
package com.lannedor.transport.data

data class FavoriteStopFull(
    val routeId: String,
    val stopId: String,
    val isDirectionAB: Boolean,
    val route: List<*>,
    val stop: List<*>
)
