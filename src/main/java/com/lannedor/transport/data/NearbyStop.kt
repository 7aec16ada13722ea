/*
 * Holds a stop with its distance in whole meters and an immutable list of compact routes.
 */
package com.lannedor.transport.data

import kotlinx.collections.immutable.ImmutableList

data class NearbyStop(val id: String, val name: String, val distanceMeters: Int, val routes: ImmutableList<StopRouteCompact>)
