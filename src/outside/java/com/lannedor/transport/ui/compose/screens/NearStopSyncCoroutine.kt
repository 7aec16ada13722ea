/*
 * Keeps nearStopState in step with the selected stop and reports the matching screen to
 * EventCallbacks on each transition.
 */
package com.lannedor.transport.ui.compose.screens

import analytics.EventCallbacks
import androidx.compose.runtime.MutableState

internal class NearStopSyncCoroutine(
    private val navigator: EventCallbacks,
    private val selectedStopState: MutableState<SelectedStop?>,
    private val nearStopState: MutableState<String?>,
) {
    // Reports a screen change only when the selected stop id actually changes.
    fun sync() {
        val stopId = selectedStopState.value?.id
        when {
            // Switching from one stop straight to another reports the detail screen again.
            stopId != null && stopId != nearStopState.value -> {
                nearStopState.value = stopId
                navigator.onScreenVisible("near_stop_detail", null)
            }

            // Fires only if a stop was recorded, so repeated calls with no selection stay silent.
            stopId == null && nearStopState.value != null -> {
                nearStopState.value = null
                navigator.onScreenVisible("nearby", null)
            }
        }
    }
}
