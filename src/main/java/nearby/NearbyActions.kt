package nearby

import analytics.EventCallbacks
import analytics.StopSelected
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.ui2.NearbyStopUi
import com.lannedor.transport.ui.compose.screens.SelectedStop
import departures.NearbyEvent

/**
 * What the nearby tab's controls do: refresh, open a stop, cycle the direction filter, and the
 * location permission (ask again, or send the user to the app's settings page).
 */
internal class NearbyActions(
    val permissionLauncher: ActivityResultLauncher<Array<String>>,
    val onEvent: (NearbyEvent) -> Unit,
    val context: Context,
    val settingsOpened: MutableState<Boolean>,
    val analytics: EventCallbacks,
    val onStopSelected: (SelectedStop) -> Unit,
) {
    /** Pull-to-refresh: a new fix, skipping the cached one. */
    fun onRefresh() = onEvent(NearbyEvent.ForceRefresh)

    fun onStopClick(stop: NearbyStopUi) {
        // The event is tracked before navigating, so it is sent even if opening the stop then
        // fails.
        analytics.trackEvent(StopSelected(stopId = stop.id, stopName = stop.name, source = "nearby"))
        onStopSelected(SelectedStop(stop.id, stop.name))
    }

    fun onDirectionToggle() = onEvent(NearbyEvent.DirectionToggled)

    /**
     * Fine and coarse location are asked in one request, so the user sees a single system prompt.
     */
    fun requestPermission() =
        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

    fun openSettings() {
        // Set before leaving the app, so the return from the settings is recognised on resume.
        settingsOpened.value = true
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI opens this app's own details page rather than the list of all apps.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }
}
