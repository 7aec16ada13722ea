package com.lannedor.transport.data

/**
 * Where a departure time comes from: the stored timetable.
 */
enum class DepartureSource {
    /**
     * The only value, so every departure comes from the stored timetable.
     */
    STATIC,
}
