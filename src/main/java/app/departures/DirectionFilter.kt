package app.departures

/**
 * Which directions of travel the Nearby screen shows; the toggle cycles Both, B, A.
 */
enum class DirectionFilter {
    /**
     * Declaration order is not the toggle's order, which goes Both, B, A.
     */
    Both,
    A,
    B,
}
