/*
 * JSON record shapes for routes, trips and calendars, with every field read as a string.
 */
package com.lannedor.transport.data

data class RouteJson(val id: String, val shortName: String, val name: String, val type: String, val color: String)

data class TripJson(val routeId: String, val serviceId: String, val blockId: String, val direction: String)

data class CalendarJson(val serviceId: String)
