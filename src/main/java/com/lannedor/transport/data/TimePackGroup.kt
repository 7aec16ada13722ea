package com.lannedor.transport.data

/**
 * A trip with the time packs stored for it.
 */
data class TimePackGroup(val trip: Trip, @JvmField val timePacks: List<TimePack>)
