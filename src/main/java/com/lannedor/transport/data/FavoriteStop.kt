/*
 * Identifies a saved stop by route, stop and travel direction.
 */
package com.lannedor.transport.data

data class FavoriteStop(val routeId: String, val stopId: String, val isDirectionAB: Boolean)
