/*
 * Bundles the home routes state with the dialog and prompt flags and the sync progress.
 */
package app.departures

import sync.SyncProgress

data class HomeUiState(
    val routesState: HomeRoutesUiState,
    val showRateDialog: Boolean,
    val showSubscriptionPrompt: Boolean,
    val syncState: SyncProgress
)
