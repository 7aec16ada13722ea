package app.departures

import app.sync.SyncProgress

/**
 * Screen-wide state: the routes part drives HomeContent, the flags choose which dialogs or prompts
 * are shown.
 */
internal data class HomeUiState(
    val routesState: HomeRoutesUiState,
    val showRateDialog: Boolean,
    val showSubscriptionPrompt: Boolean,
    val syncState: SyncProgress
)
