package com.lannedor.transport.data

/**
 * A favourite route joined with its route row.
 */
data class FavoriteRoute2(val route: Route2, val isDirectionAB: Boolean)
