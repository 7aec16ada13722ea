/*
 * Links one stop to one route and carries that route's short name and type.
 */
package com.lannedor.transport.data

data class RouteStop(
    val stopId: String,
    val routeId: String,
    val shortName: String,
    val routeType: String,
)
