/*
 * Renders the nearby tab as either the detail screen for a selected stop or the nearby stop list.
 * The selection lives in the shared stopState: the list writes to it through StopSelectionLambda,
 * and the detail screen's back action clears it. Either change switches invoke to the other branch
 * on the next recomposition.
 */
package com.lannedor.transport.ui.compose.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import app.departures.Strings
import app.ui2.NearbyStopUi
import com.lannedor.transport.viewmodel.NearStopViewModel
import g0.w_2
import stopcontent.StopContentUi

internal class NearStopContent(
    private val stopState: MutableState<SelectedStop?>,
    private val showCompact: Boolean,
    private val strings: Strings,
    private val onStopClick: (NearbyStopUi) -> Unit,
    private val listState: w_2,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        selectedStop: SelectedStop?,
    ) {
        if (selectedStop != null) {
            // Each stop gets its own composition group and view model.
            key(selectedStop.id) {
                // Keying the view model by stop id gives each stop its own instance, built with
                // that stop's id and name; a shared key would reuse the first stop's data.
                val vm: NearStopViewModel = hiltViewModel<NearStopViewModel, NearStopViewModel.Factory>(
                    key = selectedStop.id,
                ) { it.create(selectedStop.id, selectedStop.name) }
                val state by vm.uiState.collectAsState()
                // Remembering this lambda keyed on stopState keeps the same back lambda across
                // recompositions.
                val onBack = remember(stopState) { { stopState.value = null } }
                StopContentUi(
                    state = state,
                    stopId = selectedStop.id,
                    onBack = onBack,
                    null,
                    showCompact = showCompact,
                )
            }
        } else {
            val onStopSelected = remember(stopState) { StopSelectionLambda(stopState) }
            NearbyLifecycleHandler(strings, onStopClick, onStopSelected, listState, null)
        }
    }
}
