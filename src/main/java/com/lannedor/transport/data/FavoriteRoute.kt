package com.lannedor.transport.data

/**
 * A favourite route in one direction (`route_favorites` table).
 */
data class FavoriteRoute(val routeId: String, val isDirectionAB: Boolean)
