package app.departures

/**
 * What the near-stop sheet shows: departures, an empty stop, the first load, or a failed load.
 */
sealed interface StopContentState

/** Before the first departures arrive. */
object Loading : StopContentState

/** Loading the departures failed. */
object LoadFailed : StopContentState
