/*
 * Turns the user's position into a list of nearby stops with their departures and exposes it as
 * one NearbyUiState. Screen events come in through onEvent: a permission grant or a resume starts
 * fetchLocation, which writes userLocation from a cached location and then a fresh fix.
 * nearbyStops follows userLocation through StopsSource and NearStopRepository, and departures are
 * watched only while departuresActive is true. uiState merges those MutableStateFlows with the
 * direction filter and the location-updating flag. fetchJob allows one fetch at a time, and
 * isLocationUpdating is set by location moves and cleared by observeLocationUpdateCompletion.
 */
package com.lannedor.transport.viewmodel

import analytics.AnalyticsTracker
import analytics.LocationFixResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannedor.transport.data.DirectionSets
import com.lannedor.transport.data.NearbyStop
import com.lannedor.transport.data.NearStopDeparture
import app.departures.DirectionFilter
import departures.NearbyEvent
import departures.NearbyUiState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.location.GeoPoint
import location.LocationSource
import mapper.toUi
import transport.NearStopRepository
import transport.StopsSource
import app.ui2.NearbyStopUi
import app.ui2.RouteChipUi

/**
 * defaultDispatcher runs the upstream work of nearbyStops, which covers the stop and departure
 * lookups and the mapping to UI models.
 */
class NearbyViewModel(
  private val locationProvider: LocationSource,
  private val stopRepository: StopsSource,
  private val nearStopRepository: NearStopRepository,
  private val analyticsTracker: AnalyticsTracker,
  private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

  private val permissionState = MutableStateFlow(PermissionState.NotRequested)
  private val locationState = MutableStateFlow(LocationState.Idle)
  private val userLocation = MutableStateFlow<GeoPoint?>(null)
  private val isRefreshing = MutableStateFlow(false)
  private val directionFilter = MutableStateFlow(DirectionFilter.Both)
  private val isScreenActive = MutableStateFlow(true)
  /**
   * Holds true when an ActiveChanged event marked detail reports active as false.
   */
  private val isDetailOpen = MutableStateFlow(false)
  // True only while the screen is active and no detail is open.
  private val departuresActive: Flow<Boolean> =
    combine(isScreenActive, isDetailOpen) { active, detail -> active && !detail }
      .distinctUntilChanged()

  // Set when the location moved; cleared on the next nearby stops emission or after 10 s.
  private val isLocationUpdating = MutableStateFlow(false)

  enum class LocationState { Idle, Loading, Success, Error }
  enum class PermissionState { NotRequested, Granted, Denied, PermanentlyDenied }

  /**
   * The running location fetch. fetchLocation cancels it before starting a new one, and the
   * permission and resume checks read isActive on it to avoid starting a second fetch.
   */
  private var fetchJob: Job? = null

  // Stops around the user's location; departures are observed only while departuresActive is true.
  @OptIn(ExperimentalCoroutinesApi::class)
  private val nearbyStops: StateFlow<ImmutableList<NearbyStopUi>?> = userLocation
    .flatMapLatest { location ->
      if (location == null) {
        // A null location gives null stops, which toUiState never treats as content, so the UI
        // shows Loading or LocationError.
        flowOf(null)
      } else {
        stopRepository.observeNearbyStops(location)
          .distinctUntilChanged()
          .flatMapLatest { allStops ->
            if (allStops.isEmpty()) {
              // An empty stop list is emitted at once without waiting for departures, so the UI
              // can show Content with no stops.
              flowOf(allStops.toUiModels(emptyMap()))
            } else {
              // flatMapLatest drops the departures subscription when the screen goes inactive or a
              // detail opens. emptyFlow then emits nothing, so the StateFlow keeps its last list.
              departuresActive.flatMapLatest { active ->
                if (active) {
                  val stopIds = allStops.map { it.id }
                  with(nearStopRepository) {
                    // Each departures emission rebuilds the whole list, and toUiModels drops stops
                    // that have no departures.
                    observeDeparturesForStops(stopIds).map { departuresMap ->
                      allStops.toUiModels(departuresMap)
                    }
                  }
                } else {
                  emptyFlow()
                }
              }
            }
          }
      }
    }
    .flowOn(defaultDispatcher)
    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

  /**
   * This has to come after the nearbyStops initializer, because property initializers and init
   * blocks run in source order. Since this collects nearbyStops in viewModelScope, the StateFlow
   * keeps one subscriber for as long as the ViewModel lives.
   */
  init {
    observeLocationUpdateCompletion()
  }

  /**
   * Requests a current location no older than [maxAgeMillis], giving up after [timeoutMillis].
   * Returns null on timeout or failure.
   */
  private suspend fun acquireLocation(
    maxAgeMillis: Long = FRESH_LOCATION_MAX_AGE_MS,
    timeoutMillis: Long = LOCATION_TIMEOUT_MS,
  ): GeoPoint? = withTimeoutOrNull(timeoutMillis) {
    // withTimeoutOrNull yields null after the timeout (15 s by default), and getOrNull maps a
    // failed Result to null, so callers see a single null case.
    locationProvider.fetchCurrentLocation(maxAgeMillis)
  }?.getOrNull()

  /**
   * Two-phase location fetch:
   * 1. Cached location up to 1 hour old via [LocationSource.getRecentLocation].
   * 2. Fresh fix up to 60 seconds old via [acquireLocation].
   *
   * @param isRefresh true to set [isRefreshing] instead of the Loading state
   * @param skipCachedPhase true to skip phase 1
   */
  private fun fetchLocation(isRefresh: Boolean = false, skipCachedPhase: Boolean = false) {
    // Cancelling the previous job keeps two fetches from racing to write userLocation and
    // locationState.
    fetchJob?.cancel()
    if (isRefresh) {
      isRefreshing.value = true
    } else {
      locationState.value = LocationState.Loading
    }
    // Phase 1 puts stops on screen quickly. Phase 2 may then replace the location, but only if it
    // moved at least 30 m.
    fetchJob = viewModelScope.launch {
      // Phase 1: cached location up to 1 hour old, unless skipped.
      if (!skipCachedPhase) {
        val cached = locationProvider.getRecentLocation(CACHED_LOCATION_MAX_AGE_MS).getOrNull()
        if (cached != null) {
          updateLocationIfMoved(cached)
          // Success is set right after the cached location so the UI leaves Loading before the
          // fresh fix arrives.
          locationState.value = LocationState.Success
        }
      }

      // Phase 2: fresh fix.
      val fixStartMs = System.currentTimeMillis()
      val fresh = acquireLocation(FRESH_LOCATION_MAX_AGE_MS)
      val durationMs = System.currentTimeMillis() - fixStartMs
      if (fresh != null) {
        updateLocationIfMoved(fresh)
        locationState.value = LocationState.Success
        analyticsTracker.trackEvent(LocationFixResult("success", "fused", durationMs, null))
      } else if (userLocation.value == null) {
        // No error is reported while an earlier location is known
        locationState.value = LocationState.Error
        analyticsTracker.trackEvent(
          LocationFixResult("error", "fused", durationMs, "timeout_or_unavailable"),
        )
      } else {
        // An earlier location is kept; clear the Loading state
        locationState.value = LocationState.Success
      }
      // Reached on every phase-2 outcome, so a pull-to-refresh indicator always stops once the fix
      // ends.
      isRefreshing.value = false
    }
  }

  private fun handlePermissionResult(event: NearbyEvent.PermissionResult) {
    if (event.granted) {
      // Skip if already granted and a fetch is still running.
      if (permissionState.value == PermissionState.Granted &&
        fetchJob?.isActive == true
      ) {
        return
      }
      permissionState.value = PermissionState.Granted
      fetchLocation(isRefresh = false, skipCachedPhase = event.skipCachedPhase)
    } else if (event.permanentlyDenied) {
      permissionState.value = PermissionState.PermanentlyDenied
    } else {
      permissionState.value = PermissionState.Denied
    }
  }

  private fun handleSetActive(event: NearbyEvent.ActiveChanged) {
    // For detail events, active being false means a detail is open, which pauses departures.
    if (event.detail) {
      isDetailOpen.value = !event.active
    } else {
      isScreenActive.value = event.active
      // A resume refreshes only when permission is granted, a location is already known and no
      // fetch is running. It includes the cached phase.
      if (event.active && shouldRefreshOnResume()) {
        fetchLocation(isRefresh = false, skipCachedPhase = false)
      }
    }
  }

  private fun observeLocationUpdateCompletion() {
    // Clear the isLocationUpdating flag whenever nearby stops emit.
    viewModelScope.launch {
      // Any emission clears the flag, including null or an unchanged list, which ends the updating
      // indicator once the stops pipeline reacts.
      nearbyStops.collect {
        if (isLocationUpdating.value) {
          isLocationUpdating.value = false
        }
      }
    }
    // As a fallback, clear isLocationUpdating 10s after it was set.
    // Uses collectLatest so the wait is cancelled if isLocationUpdating changes earlier.
    viewModelScope.launch {
      // collectLatest restarts on each new value, so clearing the flag early cancels the pending
      // 10 s delay.
      isLocationUpdating.collectLatest { updating ->
        if (updating) {
          delay(10_000L)
          isLocationUpdating.value = false
        }
      }
    }
  }

  private fun shouldRefreshOnResume(): Boolean = permissionState.value == PermissionState.Granted &&
    userLocation.value != null &&
    (fetchJob?.isActive != true)

  /**
   * Returns whether userLocation changed. With an existing point 20 m away it returns false and
   * leaves everything unchanged. At 45 m it sets the flag and stores the new point.
   */
  private fun updateLocationIfMoved(newLocation: GeoPoint): Boolean {
    val existing = userLocation.value
    if (existing != null) {
      if (existing.distanceTo(newLocation) < MIN_UPDATE_DISTANCE_METERS) {
        return false
      }
      // The flag is raised only for a move, not for the first location, so the first load shows
      // Loading rather than an updating Content.
      isLocationUpdating.value = true
    }
    userLocation.value = newLocation
    return true
  }

  fun onEvent(event: NearbyEvent) {
    when (event) {
      is NearbyEvent.PermissionResult -> {
        handlePermissionResult(event)
      }
      is NearbyEvent.RefreshRequested -> {
        // RefreshRequested shows the Loading state, while ForceRefresh below shows the refresh
        // indicator. Both skip the cached phase.
        fetchLocation(isRefresh = false, skipCachedPhase = true)
      }
      is NearbyEvent.ForceRefresh -> {
        fetchLocation(isRefresh = true, skipCachedPhase = true)
      }
      is NearbyEvent.DirectionToggled -> {
        // Each toggle steps the filter through the cycle Both, B, A and back to Both.
        directionFilter.value = when (directionFilter.value) {
          DirectionFilter.Both -> DirectionFilter.B
          DirectionFilter.A -> DirectionFilter.Both
          DirectionFilter.B -> DirectionFilter.A
        }
      }
      is NearbyEvent.ActiveChanged -> handleSetActive(event)
    }
  }

  /**
   * Groups four inputs so uiState can combine six flows, since combine's typed overloads stop at
   * five flows.
   */
  internal data class UiInputs(
    val permission: PermissionState,
    val location: LocationState,
    val stops: ImmutableList<NearbyStopUi>?,
    val refreshing: Boolean,
  )

  /**
   * distinctUntilChanged skips repeated equal states. The initial PermissionRequired matches the
   * NotRequested permission state.
   */
  val uiState: StateFlow<NearbyUiState> = combine(
    combine(permissionState, locationState, nearbyStops, isRefreshing) { p, l, s, r ->
      UiInputs(p, l, s, r)
    },
    directionFilter,
    isLocationUpdating,
  ) { inputs, direction, locationUpds ->
    toUiState(inputs, direction, locationUpds)
  }
    .distinctUntilChanged()
    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NearbyUiState.PermissionRequired)

  companion object {
    private const val MIN_UPDATE_DISTANCE_METERS = 30f
    private const val LOCATION_TIMEOUT_MS = 15_000L // 15 seconds max per fetch
    private const val CACHED_LOCATION_MAX_AGE_MS = 3_600_000L // 1 hour
    private const val FRESH_LOCATION_MAX_AGE_MS = 60_000L // 60 seconds
    private const val DEPARTURES_PER_STOP = 3

    // Null stops give false. An empty list while the location is updating also gives false, so the
    // old empty result isn't shown as final. An empty list with no update pending, or any
    // non-empty list, gives true.
    private fun hasContentOrLocationUpdating(
      stops: ImmutableList<NearbyStopUi>?,
      locationUpdating: Boolean,
    ): Boolean = stops != null && (stops.isNotEmpty() || !locationUpdating)

    // Keeps only stops whose departure list exists and isn't empty, which makes the later !!
    // lookup safe. With stops X and Y and a map of {X: [d1]}, only X is returned.
    private fun ImmutableList<NearbyStop>.toUiModels(
      departuresMap: Map<String, ImmutableList<NearStopDeparture>>,
    ): ImmutableList<NearbyStopUi> = filter {
      val deps = departuresMap[it.id]
      deps != null && deps.isNotEmpty()
    }.map { stop ->
      NearbyStopUi(
        id = stop.id,
        name = stop.name,
        distanceMeters = stop.distanceMeters,
        routes = stop.routes.map { route ->
          RouteChipUi(
            shortName = route.shortName,
            typeId = route.typeId,
          )
        }.toImmutableList(),
        departures = departuresMap[stop.id]!!
          .map { dep -> dep.toUi() }
          .toImmutableList(),
      )
    }.toImmutableList()

    // Both returns the same list unchanged. A or B keeps only departures whose direction is in
    // that group and drops stops left with none.
    private fun ImmutableList<NearbyStopUi>.filterByDirection(
      filter: DirectionFilter,
    ): ImmutableList<NearbyStopUi> {
      val allowed = when (filter) {
        DirectionFilter.Both -> return this
        DirectionFilter.A -> DirectionSets.getGroupA()
        DirectionFilter.B -> DirectionSets.getGroupB()
      }
      return mapNotNull { stop ->
        val filtered = stop.departures.filter { it.direction in allowed }.toImmutableList()
        if (filtered.isEmpty()) null else stop.copy(departures = filtered)
      }.toImmutableList()
    }

    // Permission checks come first, so a denial overrides any loaded content. Only Granted reaches
    // the content branch, where the !! is safe because a null list already made
    // hasContentOrLocationUpdating false.
    private fun toUiState(
      inputs: UiInputs,
      directionFilter: DirectionFilter,
      locationUpdating: Boolean,
    ): NearbyUiState = when {
      inputs.permission == PermissionState.Denied -> NearbyUiState.PermissionDenied
      inputs.permission == PermissionState.PermanentlyDenied -> NearbyUiState.PermanentlyDenied
      inputs.permission == PermissionState.NotRequested -> NearbyUiState.PermissionRequired
      hasContentOrLocationUpdating(inputs.stops, locationUpdating) -> {
        // Post-process: hide departures for the opposite direction
        val filtered = inputs.stops!!.filterByDirection(directionFilter)
        NearbyUiState.Content(
          stops = filtered,
          isRefreshing = inputs.refreshing,
          directionFilter = directionFilter,
          isLocationUpdating = locationUpdating,
        )
      }
      // LocationError shows only when there is no content to display. Any other case falls back to
      // Loading.
      inputs.location == LocationState.Error -> NearbyUiState.LocationError
      else -> NearbyUiState.Loading
    }
  }
}
