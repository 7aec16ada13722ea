package app.departures

/** The settings tab (SettingsViewModel.uiState). */
data class SettingsUiState(
    val darkTheme: Boolean,
    val gridMode: Boolean,
    val isPaid: Boolean,
)

/** What the settings tab tells its view model (SettingsViewModel.onEvent). */
sealed interface SettingsUiEvent

data class ToggleTheme(val enabled: Boolean) : SettingsUiEvent

data class ToggleGridMode(val enabled: Boolean) : SettingsUiEvent

/**
 * A data object: every RemoveAds is equal and carries no choice of subscription.
 */
data object RemoveAds : SettingsUiEvent
