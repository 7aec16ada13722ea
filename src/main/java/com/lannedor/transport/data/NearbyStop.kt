package com.lannedor.transport.data

import model.Departures

/**
 * Distance is a whole number of meters.
 */
data class NearbyStop(val id: String, val name: String, val distanceMeters: Int, val routes: Departures)
