package analytics

/** A stop's departures opened from the nearby list: the near-stop detail screen. */
fun EventCallbacks.logStopOpened(stopId: String) = onScreenVisible("near_stop_detail", mapOf("stop_id" to stopId))

/** The answer to the nearby tab's location permission request. */
fun EventCallbacks.logLocationPermission(granted: Boolean, permanentlyDenied: Boolean) =
    trackEvent(PermissionResult(granted, permanentlyDenied))
