/*
 * Exposes theme, grid-mode and no-ads state as one StateFlow and handles settings events. Each
 * toggle first updates the shared in-memory state, which flows back into uiState through combine.
 * It then writes the value to the PREF_TRANSPORT shared preferences on the IO dispatcher.
 */
package com.lannedor.transport.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingState
import app.departures.RemoveAds
import app.departures.SettingsUiEvent
import app.departures.SettingsUiState
import app.departures.ToggleGridMode
import app.departures.ToggleTheme
import app.transport.theme.ThemeState
import app.ui.RouteListModeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import transport.SettingsRepository

class SettingsViewModel(
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Sharing starts eagerly, so collection begins when the view model is built. combine emits
     * only once all three sources have emitted, and until then observers see the all-false initial
     * state.
     */
    val uiState: StateFlow<SettingsUiState> = combine(
       ThemeState.flow,
       RouteListModeState.flow,
       BillingState.noAds
   ) { theme, grid, isPurchased ->
       SettingsUiState(
           darkTheme = theme,
           gridMode = grid,
           isPaid = isPurchased,
       )
   }.stateIn(
       scope = viewModelScope,
       started = SharingStarted.Eagerly,
       initialValue = SettingsUiState(
           darkTheme = false,
           gridMode = false,
           isPaid = false
       )
   )

    fun onEvent(event: SettingsUiEvent) {
        // RemoveAds is accepted but changes nothing here.
        when (event) {
            is ToggleTheme -> handleToggleTheme(event.enabled)
            is ToggleGridMode -> handleToggleGridMode(event.enabled)
            is RemoveAds -> Unit
        }
    }

    private fun handleToggleGridMode(enabled: Boolean) {
        // State is set before the write is launched, so the UI shows the change without waiting on
        // storage.
        RouteListModeState.isGrid.value = enabled
        launchIo {
            settingsRepository.context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).edit().apply {
                putBoolean("is_transport_list_is_grid", enabled)
                apply()
            }
        }
    }

    private fun handleToggleTheme(enabled: Boolean) {
        ThemeState.darkTheme.value = enabled
        launchIo {
            settingsRepository.context.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE).edit().apply {
                putBoolean("dark_theme", enabled)
                apply()
            }
        }
    }

    /**
     * The block runs in viewModelScope, so a write that has not started yet is cancelled if the
     * view model is cleared first.
     */
    private fun launchIo(block: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            block()
        }
    }

    companion object {
        private const val SHOW_REMOVE_ADS = false
    }
}
