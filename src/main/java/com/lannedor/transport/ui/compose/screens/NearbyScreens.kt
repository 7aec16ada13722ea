/*
 * Draws the nearby tab: a list of nearby stops with their next departures, shown only once
 * location permission is settled, and a view of one stop's departures opened from that list. The
 * public NearbyScreen holds the opened stop and reports activity, refresh and reset to the caller
 * through NearbyEvent. NearbyStateContent runs the location-permission flow and builds
 * NearbyActions. The private NearbyScreen picks a view for each NearbyUiState. Departure rows in
 * both views use DepartureTimes and a clock from rememberCurrentTime that ticks every 15 seconds,
 * so minute counts change without new data.
 */
package com.lannedor.transport.ui.compose.screens

import analytics.DefaultProviders.LocalAnalyticsCallbacks as LocalAnalytics
import analytics.logLocationPermission
import analytics.logStopOpened
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.lannedor.transport.minsk.R
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.unit.TextUnit
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.coroutines.CasesDispatcher
import androidx.compose.foundation.clickable
import app.departures.EmptyStopContent
import app.departures.LoadFailed
import app.departures.StopContent
import com.lannedor.transport.viewmodel.NearStopViewModel
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.delay
import kotlinx.collections.immutable.ImmutableList
import app.ui2.NearStopDepartureUi
import app.ui2.NearbyStopUi
import app.ui2.RouteChipUi
import app.lazy.DirectionFilterIcon
import nearby.NearbyActions
import departures.NearbyEvent
import departures.NearbyUiState.Content as NearbyStops
import departures.NearbyUiState
import app.transport.theme.TransportColors
import theme.transportColors

// ---------------------------------------------------------------------------
// Shape constants
// ---------------------------------------------------------------------------

private val ButtonShape = RoundedCornerShape(12.dp)

/**
 * Small corners for route badges and chips; ButtonShape above rounds the stop cards.
 */
private val BorderShape = RoundedCornerShape(4.dp)

/**
 * Centered message with an action button below it.
 */
@Composable
private fun NearbyMessage(
    message: String,
    actionText: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: String = "",
) {
    // The test tag is added only when it is non-empty, so a caller that passes none leaves the box
    // untagged.
    Box(
        modifier = modifier
            .fillMaxSize()
            .then(if (testTag.isNotEmpty()) Modifier.testTag(testTag) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 32.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(16.dp))
            // The button only calls onAction; which action that is depends on the state being
            // shown.
            Button(onClick = onAction) {
                Text(actionText)
            }
        }
    }
}

/**
 * One departure line: route badge, destination and upcoming times.
 */
@Composable
private fun DepartureRow(
    departure: NearStopDepartureUi,
    colors: TransportColors,
    now: State<Long>,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge takes its color from colorForTypeId of the route type; the 30dp minimum width
        // keeps very short route numbers from giving a narrow badge.
        Text(
            text = departure.routeShortName,
            modifier = Modifier
                .widthIn(min = 30.dp)
                .background(colors.colorForTypeId(departure.routeType), BorderShape)
                .padding(horizontal = 4.dp, vertical = 6.dp),
            color = colors.transportNumberText,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives this middle part all the width the badge and times leave. Inside it the
        // name uses fill = false, so it takes only the width it needs and ellipsizes on one line
        // when longer.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = departure.routeName,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The times sit right of the name; their minute count is worked out again on each tick of
        // now.
        DepartureTimes(
            departure.departureEpochSec,
            departure.departureTime,
            now,
            MaterialTheme.colorScheme.onSurface,
            16.sp,
            FontWeight.SemiBold,
            12.sp,
        )
    }
}

/**
 * Nearby stops list wrapped in pull-to-refresh, with a progress bar on top while loading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NearbyRefreshContent(
    state: NearbyStops,
    actions: NearbyActions,
    listState: LazyListState,
) {
    // All rows of the list read this one State, so each tick recomposes their times without each
    // row running its own loop.
    val now = rememberCurrentTime()
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(transportColors().background),
    ) {
        // onRefresh is called on pull; the spinner stays as long as state.isRefreshing is true, so
        // the state holder decides when it ends.
        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = actions::onRefresh,
            modifier = Modifier.fillMaxSize(),
        ) {
            NearbyStopsList(
                stops = state.stops,
                actions = actions,
                listState = listState,
                now = now,
            )
        }
        // Cycles the direction whose departures the list shows: both, B, A, both.
        FloatingActionButton(
            onClick = actions::onDirectionToggle,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp)
                .testTag("nearby_direction_filter"),
            containerColor = transportColors().fabContainer,
            contentColor = Color.White,
        ) {
            DirectionFilterIcon(state.directionFilter)
        }
        // The thin bar shows a location update only when no pull refresh is running, so the two
        // indicators never show together. It is drawn last in the Box, so it sits over the list's
        // top edge.
        if (state.isLocationUpdating && !state.isRefreshing) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
            )
        }
    }
}

@Composable
fun NearbyScreen(
    uiState: NearbyUiState,
    onEvent: (NearbyEvent) -> Unit,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    resetKey: Int,
) {
    val analytics = LocalAnalytics.current
    // Reports every change of isActive, and also the first value when this enters composition.
    LaunchedEffect(isActive) {
        onEvent(NearbyEvent.ActiveChanged(isActive))
    }
    // Each return to the started state requests a refresh, but only while the tab is active.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        if (isActive) {
            onEvent(NearbyEvent.RefreshRequested)
        }
    }
    // Saved across recreation, so an opened stop is still open after, for example, a rotation.
    val selectedStop = rememberSaveable { mutableStateOf<SelectedStop?>(null) }
    // Keyed on whether a stop is open, not on which one, so switching straight to another stop
    // sends nothing. While a stop is open the list is reported inactive (false, detail = true),
    // and active again once it closes. The first composition sends true.
    LaunchedEffect(selectedStop.value != null) {
        onEvent(NearbyEvent.ActiveChanged(selectedStop.value == null, detail = true))
    }
    val listState = rememberLazyListState()
    // Seeded with the current key, so the first run of the effect below closes nothing; only a
    // later, different key does.
    val lastResetKey = rememberSaveable { mutableIntStateOf(resetKey) }
    // A new reset key closes the opened stop.
    LaunchedEffect(resetKey) {
        if (lastResetKey.intValue != resetKey) {
            lastResetKey.intValue = resetKey
            selectedStop.value = null
        }
    }
    // Back closes the stop only while the tab is active; otherwise the back press goes to the next
    // handler.
    BackHandler(enabled = isActive && selectedStop.value != null) {
        selectedStop.value = null
    }
    // The saved last-logged id means a stop is logged once when opened. It is not logged again
    // after recreation, or when the same stop is reopened right after closing it, because closing
    // does not clear this value. Opening A, then B, then A logs all three.
    val lastLoggedStopId = rememberSaveable { mutableStateOf<String?>(null) }
    LaunchedEffect(selectedStop.value?.id) {
        val stopId = selectedStop.value?.id ?: return@LaunchedEffect
        if (stopId != lastLoggedStopId.value) {
            lastLoggedStopId.value = stopId
            analytics.logStopOpened(stopId)
        }
    }
    // contentKey by id: a new SelectedStop with the same id updates in place instead of
    // crossfading, while list and detail swap with a fade.
    AnimatedContent(
        targetState = selectedStop.value,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "NearbyContent",
        contentKey = { it?.id },
    ) { stop ->
        if (stop == null) {
            NearbyStateContent(
                uiState = uiState,
                onEvent = onEvent,
                onStopSelected = { selectedStop.value = it },
                listState = listState,
            )
        } else {
            StopDeparturesScreen(
                stop = stop,
                isActive = isActive,
                onBack = { selectedStop.value = null },
            )
        }
    }
}

/**
 * Handles location permission requests and builds the screen actions.
 */
@Composable
private fun NearbyStateContent(
    uiState: NearbyUiState,
    onEvent: (NearbyEvent) -> Unit,
    onStopSelected: (SelectedStop) -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    val analytics = LocalAnalytics.current
    // The scroll effects receive every state, including those without a list, so they can track
    // when loading and the filter change.
    NearbyScrollEffects(uiState, listState)
    val context = LocalContext.current
    val needsPermission = uiState is NearbyUiState.PermissionRequired
    // The result counts as granted when either location permission is given, so coarse alone is
    // enough.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        val granted = result.values.any { it }
        // A denial after which the system shows no rationale is permanent: only the app's settings
        // can grant it then.
        val activity = context as? Activity
        // Only the fine permission is checked for a rationale; without an Activity context, no
        // denial counts as permanent.
        val permanentlyDenied = !granted && activity != null &&
            !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        // The same two flags are first logged and then passed on as the event.
        analytics.logLocationPermission(granted, permanentlyDenied)
        onEvent(NearbyEvent.PermissionResult(granted, permanentlyDenied))
    }
    // Saved, so that after recreation the system dialog is not launched a second time.
    val permissionRequested = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(needsPermission) {
        // A permission already held is reported without asking; one asked for before is reported
        // as denied (permanently when the system shows no rationale) instead of asking again.
        if (needsPermission && hasLocationPermission(context)) {
            onEvent(NearbyEvent.PermissionResult(true))
        } else if (needsPermission && permissionRequested.value) {
            val activity = context as? Activity
            val rationale = activity != null &&
                activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            onEvent(NearbyEvent.PermissionResult(false, permanentlyDenied = !rationale))
        } else if (needsPermission) {
            // Set before the launch. If the screen is recreated while needsPermission is still
            // true, the effect takes the branch above and reports a denial instead of asking
            // again.
            permissionRequested.value = true
            // Asks for both permissions; the system may let the user grant only the coarse one.
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
        }
    }
    // Handed to NearbyActions below. Whatever sets it, the next resume checks the permission once
    // and clears the flag.
    val settingsOpened = rememberSaveable { mutableStateOf(false) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (settingsOpened.value) {
            settingsOpened.value = false
            // A permission granted in the settings ends the denied state.
            if (hasLocationPermission(context)) {
                // skipCachedPhase is passed only on this path, the return from settings with
                // permission granted.
                onEvent(NearbyEvent.PermissionResult(true, skipCachedPhase = true))
            } else {
                // Still without permission, it asks for a refresh rather than sending a result.
                onEvent(NearbyEvent.RefreshRequested)
            }
        }
    }
    // Rebuilt only when the launcher changes; the other arguments stay those of the composition
    // that first built it.
    val actions = remember(permissionLauncher) {
        NearbyActions(permissionLauncher, onEvent, context, settingsOpened, analytics, onStopSelected)
    }
    NearbyScreen(uiState, actions, listState, modifier)
}

/**
 * Either permission is enough, which matches how the launcher result above counts a grant.
 */
private fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

@Composable
private fun NearbyScreen(
    uiState: NearbyUiState,
    actions: NearbyActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // Keyed by the state's class: a new Content with other stops or flags updates in place, while
    // a move to another kind of state crossfades. The three error states use the same texts and
    // differ only in the button action: ask again, open settings, or refresh. PermissionRequired
    // and any other unlisted state draw nothing while the permission flow runs.
    AnimatedContent(
        targetState = uiState,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "nearby_state",
        contentKey = { it::class },
    ) { state ->
        when (state) {
            is NearbyStops -> NearbyRefreshContent(state, actions, listState)

            is NearbyUiState.PermissionDenied -> NearbyMessage(
                message = stringResource(R.string.no_location_set),
                actionText = stringResource(R.string.location_settings),
                onAction = actions::requestPermission,
            )

            is NearbyUiState.PermanentlyDenied -> NearbyMessage(
                message = stringResource(R.string.no_location_set),
                actionText = stringResource(R.string.location_settings),
                onAction = actions::openSettings,
            )

            is NearbyUiState.LocationError -> NearbyMessage(
                message = stringResource(R.string.no_location_set),
                actionText = stringResource(R.string.location_settings),
                onAction = actions::onRefresh,
            )

            is NearbyUiState.Loading -> LinearProgressIndicator(modifier = Modifier.fillMaxWidth())

            else -> Unit
        }
    }
}

@Composable
private fun StopCard(
    stop: NearbyStopUi,
    onClick: () -> Unit,
    now: State<Long>,
    modifier: Modifier = Modifier,
) {
    // One color lookup serves the chips and every departure row of the card.
    val colors = transportColors()
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        shape = ButtonShape,
        colors = CardDefaults.cardColors(containerColor = colors.containerBackground),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = stop.name,
                style = MaterialTheme.typography.titleMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each chip is colored by its route's type id, the same way as the badges in
                // DepartureRow.
                stop.routes.forEach { route ->
                    RouteChip(route, colors.colorForTypeId(route.typeId))
                }
            }
            // Every departure the stop holds gets a row; the card sets no limit of its own on how
            // many.
            stop.departures.forEach { departure ->
                DepartureRow(departure, colors, now)
            }
        }
    }
}

@Composable
private fun NearbyStopsList(
    stops: ImmutableList<NearbyStopUi>,
    actions: NearbyActions,
    listState: LazyListState,
    now: State<Long>,
    modifier: Modifier = Modifier,
) {
    // An empty list shows a message instead of the LazyColumn, and listState is not attached in
    // that case.
    if (stops.isEmpty()) {
        // Scrollable so that pull-to-refresh also works on the empty state.
        Box(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.nearby_no_stops),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
            )
        }
    } else {
        // The 80dp bottom padding lets the last card scroll above the floating filter button in
        // the corner.
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .testTag("nearby_stops_list"),
            state = listState,
            contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 80.dp),
        ) {
            // No key is given, so items are tracked by position; a click passes the stop itself to
            // actions.onStopClick.
            items(stops) { stop ->
                StopCard(
                    stop = stop,
                    onClick = { actions.onStopClick(stop) },
                    now = now,
                )
            }
        }
    }
}

@Composable
private fun RouteChip(
    route: RouteChipUi,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // White text on the color the caller passes, which here comes from the route type.
    Text(
        text = route.shortName,
        modifier = modifier
            .background(color, BorderShape)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Scrolls the stops list back to the top after loading finishes or when a new scroll request arrives.
 */
@Composable
private fun NearbyScrollEffects(
    uiState: NearbyUiState,
    listState: LazyListState,
) {
    // States other than Content count as not loading, so leaving Content during an update also
    // counts as the end of loading and scrolls.
    val isLoading = (uiState as? NearbyStops)?.isLocationUpdating == true
    // Starts at false, so the first run never scrolls; only a change from true to false does. For
    // example, true followed by false scrolls to item 0.
    val wasLoading = remember { mutableStateOf(false) }
    LaunchedEffect(isLoading) {
        if (wasLoading.value && !isLoading) {
            // Jumps without animation, so new results are shown from their top.
            listState.scrollToItem(0)
        }
        wasLoading.value = isLoading
    }
    // The direction filter serves as the scroll request: any change to it animates the list to the
    // top.
    val scrollRequest = (uiState as? NearbyStops)?.directionFilter
    // Seeded with the current filter, so the first run does not scroll. States other than Content
    // give null and store it, so coming back to Content with a filter also counts as a change and
    // animates to the top.
    val lastScrollRequest = remember { mutableStateOf(scrollRequest) }
    LaunchedEffect(scrollRequest) {
        if (scrollRequest != null && scrollRequest != lastScrollRequest.value) {
            listState.animateScrollToItem(0)
        }
        lastScrollRequest.value = scrollRequest
    }
}

/**
 * The departures of the stop opened from the nearby list, with its name and a way back. Each stop
 * gets its own view model, kept under the stop's id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StopDeparturesScreen(
    stop: SelectedStop,
    isActive: Boolean,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Throws at once when no store owner is provided. Models live in that owner's store, so they
    // outlast this composable.
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    // Uses the owner's default extras when it has them and empty ones otherwise, so the creation
    // callback below always has extras to attach to.
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    // Keyed by stop id: reopening a stop returns its existing model, and the factory's create(id,
    // name) runs only when no model exists under that key.
    val viewModel: NearStopViewModel = viewModel(
        viewModelStoreOwner = owner,
        key = stop.id,
        extras = extras.withCreationCallback<NearStopViewModel.Factory> { it.create(stop.id, stop.name) },
    )
    // Collected only while the tab is shown, so a hidden detail stops observing departures.
    val state = if (isActive) viewModel.uiState.collectAsState().value else viewModel.uiState.value
    val now = rememberCurrentTime()
    val colors = transportColors()
    val context = LocalContext.current
    val analytics = LocalAnalytics.current
    // A departure opens its trip's times at every stop.
    val onDepartureClick = remember(stop.id) { CasesDispatcher(10, context, stop.id, analytics) }
    Scaffold(
        modifier = modifier,
        containerColor = colors.background,
        topBar = {
            TopAppBar(
                title = { Text(stop.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { TextButton(onClick = onBack) { Text(stringResource(R.string.near_stop_back)) } },
            )
        },
    ) { padding ->
        when (state) {
            is StopContent -> LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize().testTag("near_stop_list"),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            ) {
                // Each row is clickable and passes its own departure to the dispatcher.
                items(state.departures) { departure ->
                    DepartureRow(departure, colors, now, Modifier.clickable { onDepartureClick(departure) })
                }
            }

            is EmptyStopContent -> NearStopText(stringResource(R.string.near_stop_no_departures), "near_stop_empty", padding)

            // LoadFailed is compared by equality rather than by type; any unlisted state, such as
            // while loading, falls to the spinner below.
            LoadFailed -> NearStopText(stringResource(R.string.near_stop_error), "near_stop_error", padding)

            else -> Box(
                modifier = Modifier.padding(padding).fillMaxSize().testTag("near_stop_loading"),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

@Composable
private fun NearStopText(text: String, tag: String, padding: PaddingValues) {
    // Same padding and centering as the loading box, with a tag so each state can be found in
    // tests.
    Box(
        modifier = Modifier.padding(padding).fillMaxSize().testTag(tag),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp)
    }
}

/** The time now in milliseconds, renewed every [TIME_TICK_MS] while shown. */
@Composable
internal fun rememberCurrentTime(): State<Long> = produceState(System.currentTimeMillis()) {
    // The loop ends only when produceState's coroutine is cancelled as the caller leaves
    // composition; each caller gets its own clock.
    while (true) {
        delay(TIME_TICK_MS)
        // The minutes shown can lag real time by up to one tick, 15 seconds.
        value = System.currentTimeMillis()
    }
}

/**
 * 15 000 ms, so each minute count is worked out again four times a minute.
 */
private const val TIME_TICK_MS = 15_000L

/**
 * A departure's time: the minutes left until [next] (seconds since the epoch) in the large size,
 * its clock time [times] below in the small one.
 */
@Composable
internal fun DepartureTimes(
    next: Long,
    times: String,
    now: State<Long>,
    color: Color,
    size: TextUnit,
    weight: FontWeight,
    smallSize: TextUnit,
) {
    // next is in seconds and now in milliseconds, hence the times 1000. The division truncates: a
    // departure 150 s ahead gives 150 000 / 60 000 = 2, and a departure already past gives a
    // negative count that is raised to 0.
    val minutes = ((next * 1000 - now.value) / 60_000).coerceAtLeast(0)
    // The two lines are right-aligned, with the minutes in the large size and the clock text in
    // the small one.
    Column(horizontalAlignment = Alignment.End) {
        Text(stringResource(R.string.near_stop_minutes, minutes), color = color, fontSize = size, fontWeight = weight)
        Text(times, color = color, fontSize = smallSize)
    }
}
