/*
 * Builds the home screen state by grouping the route stream into an ordered map of UI models per
 * route type and combining it with the list or grid mode, two dialog flags and sync progress into
 * one eagerly started StateFlow. The dialog flags are raised only by setupRateDialog and
 * setupSubscriptionPrompt, which count calls in shared preferences, and lowered only by the
 * dismiss methods. The selected tab is kept in its own flow and is not part of uiState.
 */
package com.lannedor.transport.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.departures.HomeRoutesUiState
import app.departures.HomeUiState
import app.ui.RouteListModeSource
import app.ui.TransportIcon
import app.ui.getLocalVersion
import com.lannedor.transport.minsk.R
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mapping.RouteUiMapper
import sync.SyncProgress
import sync.SyncState
import transport.RouteRepository
import transport.SettingsRepository

/**
 * ViewModel for the home screen.
 * Keeps the selected tab and the dialog flags, and observes routes from the database.
 */
class HomeViewModel(
    private val settingsRepository: SettingsRepository,
    private val routeRepository: RouteRepository,
    private val routeListMode: RouteListModeSource,
    private val syncState: SyncState,
    private val tabConfigs: List<TransportIcon>,
) : ViewModel() {

    /**
     * Lowering this flag leaves the stored preference alone, so a dismissed rate dialog stays off.
     */
    private val showRateDialogFlow = MutableStateFlow(false)
    fun dismissRateDialog() {
        showRateDialogFlow.value = false
    }

    private val showSubscriptionPromptFlow = MutableStateFlow(false)
    fun dismissSubscriptionPrompt() {
        showSubscriptionPromptFlow.value = false
    }

    /** Currently selected tab type id. */
    private val selectedTabTypeIdFlow = MutableStateFlow(defaultTabTypeId())

    /**
     * Falls back to an empty string when tabConfigs is empty; onRoutesTabSelected rejects empty
     * ids, so that default can only be replaced by a real id.
     */
    private fun defaultTabTypeId(): String =
        tabConfigs.firstOrNull()?.transportType?.typeId ?: ""

    /** All routes grouped by type, as an immutable map. */
    private val routesByTypeFlow = routeRepository.getAllRoutesFlow()
        .map { routes ->
            routes.groupByTo(linkedMapOf(), { it.type }) { RouteUiMapper.toRouteUiModel(it) }
                .mapValues { (_, v) -> v.toPersistentList() }
                .toPersistentMap()
        }
        .distinctUntilChanged()
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Eagerly, persistentMapOf())

    /**
     * Emits a new state whenever any of the five sources emits. The routes map is built on
     * Dispatchers.Default, keeps insertion order through linkedMapOf and is deduplicated first, so
     * an unchanged route list does not rebuild the state. The initial value shows no routes, list
     * mode, no dialogs and no sync.
     */
    val uiState = combine(
        routesByTypeFlow,
        routeListMode.flow,
        showRateDialogFlow,
        showSubscriptionPromptFlow,
        syncState.flow,
    ) { primary, isGridMode, showRateDialog, showSubscriptionPrompt, syncProgress ->
        HomeUiState(
            routesState = HomeRoutesUiState(
                routesByType = primary,
                isGridMode = isGridMode,
            ),
            showRateDialog = showRateDialog,
            showSubscriptionPrompt = showSubscriptionPrompt,
            syncState = syncProgress,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        HomeUiState(
            routesState = HomeRoutesUiState(
                routesByType = persistentMapOf(),
                isGridMode = false,
            ),
            showRateDialog = false,
            showSubscriptionPrompt = false,
            syncState = SyncProgress(false, 0),
        ),
    )

    fun hasNewLocalVersion(): Boolean {
        val ctx = settingsRepository.context
        // toInt throws if the resource string is not an integer. Only a strictly greater bundled
        // version counts: bundled 5 with local 4 gives true, and 5 with 5 gives false.
        return ctx.getString(R.string.timetables_version).toInt() > getLocalVersion(ctx)
    }

    fun onRoutesTabSelected(typeId: String) {
        // StateFlow already skips equal values, so the check mainly keeps empty ids out.
        if (typeId.isEmpty() || typeId == selectedTabTypeIdFlow.value) return
        selectedTabTypeIdFlow.value = typeId
    }

    /**
     * Increments the start count until it reaches [START_COUNT_THRESHOLD], then shows the
     * rate dialog once and never again.
     */
    fun setupRateDialog() {
        val ctx = settingsRepository.context
        val prefs = ctx.getSharedPreferences("PREF_TRANSPORT", Context.MODE_PRIVATE)
        // Once this flag is stored the method returns at once, so the dialog is shown at most
        // once.
        if (prefs.getBoolean("rate_dialog", false)) return
        val startCount = prefs.getInt("start_count", 0)
        // With a threshold of 2, the calls that find 0 and 1 only increment; the third call finds
        // 2 and shows the dialog.
        if (startCount < START_COUNT_THRESHOLD) {
            prefs.edit().putInt("start_count", startCount + 1).apply()
            return
        }
        // The flag is saved before the flow is raised, so the dialog never returns even if it is
        // not dismissed.
        prefs.edit().putBoolean("rate_dialog", true).apply()
        showRateDialogFlow.value = true
    }

    /**
     * Counts stop list opens and shows the subscription prompt first at 12, then every 100
     * (112, 212, …), only when billing is enabled and the user has not paid.
     */
    fun setupSubscriptionPrompt(billingEnabled: Boolean, isPaid: Boolean) {
        // Nothing is counted while billing is off or the user has paid, and counting resumes from
        // the stored value later.
        if (!billingEnabled || isPaid) return
        val prefs = settingsRepository.context.getSharedPreferences("PREF_TRANSPORT", 0)
        // The value is read before this call's increment, so the checks below use the count of
        // earlier calls.
        val count = prefs.getInt("start_stop_list_counts", 0)
        settingsRepository.context.getSharedPreferences("PREF_TRANSPORT", 0)
            .edit().putInt("start_stop_list_counts", prefs.getInt("start_stop_list_counts", 0) + 1).apply()
        // Example: 12 shows the prompt, 13 to 111 do not, and 112 gives (112 - 12) % 100 = 0 and
        // shows it, as does 212. Because the count is read before the increment, the first prompt
        // comes on the thirteenth counted call.
        if (count == SUBSCRIPTION_PROMPT_FIRST ||
            (count > SUBSCRIPTION_PROMPT_FIRST && (count - SUBSCRIPTION_PROMPT_FIRST) % SUBSCRIPTION_PROMPT_REPEAT == 0)
        ) {
            showSubscriptionPromptFlow.value = true
        }
    }


    companion object {
        private const val START_COUNT_THRESHOLD = 2
        private const val SUBSCRIPTION_PROMPT_FIRST = 12
        private const val SUBSCRIPTION_PROMPT_REPEAT = 100
    }
}
