/*
 * Exposes the live departures of one stop as a StateFlow of content states. It holds Loading until
 * the first list arrives, then empty or filled content named after the stop, and LoadFailed if the
 * repository stream throws. Collection starts with the first subscriber and stops 5 seconds after
 * the last one leaves.
 */
package com.lannedor.transport.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.departures.Loading
import app.departures.EmptyStopContent
import app.departures.LoadFailed
import app.departures.StopContent
import app.departures.StopContentState
import com.lannedor.transport.data.NearStopDeparture
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mapper.toUi
import transport.NearStopRepository

class NearStopViewModel(
    private val stopId: String,
    private val stopName: String,
    nearStopRepository: NearStopRepository,
) : ViewModel() {

    fun interface Factory {
        fun create(stopId: String, stopName: String): NearStopViewModel
    }

    /**
     * catch covers only exceptions from observeDepartures and the map. After LoadFailed is emitted
     * the upstream ends, and only a new subscription after the 5 second window restarts it.
     */
    val uiState: StateFlow<StopContentState> =
        nearStopRepository.observeDepartures(stopId)
            .map { departures ->
                if (departures.isEmpty()) EmptyStopContent(stopName)
                else StopContent(stopName, departures.toUiModels())
            }
            .catch { emit(LoadFailed) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Loading)

    companion object {
        // Maps each departure through toUi and returns the results as an immutable list in the
        // same order.
        private fun ImmutableList<NearStopDeparture>.toUiModels() =
            map { it.toUi() }.toImmutableList()
    }
}
