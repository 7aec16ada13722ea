package mapper

import app.ui2.NearStopDepartureUi
import com.lannedor.transport.data.NearStopDeparture

/** A departure as the nearby list and the stop detail show it. */
fun NearStopDeparture.toUi(): NearStopDepartureUi =
    NearStopDepartureUi(tripId, routeShortName, routeName, routeType, direction, departureTime, departureEpochSec, source)
