package com.lannedor.transport.ui.compose.screens

import analytics.LocalAnalytics
import android.Manifest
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.lannedor.transport.minsk.R
import kotlinx.collections.immutable.ImmutableList
import app.ui2.NearStopDepartureUi
import app.ui2.NearbyStopUi
import app.ui2.RouteChipUi
import nearby.LocationPermissionRequired
import nearby.NearbyActions
import nearby.NearbyEvent
import nearby.NearbyStops
import nearby.NearbyUiState
import app.transport.theme.TransportColors
import theme.transportColors

// ---------------------------------------------------------------------------
// Shape constants
// ---------------------------------------------------------------------------

private val ButtonShape = RoundedCornerShape(12.dp)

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
        Text(
            text = departure.routeNumber,
            modifier = Modifier
                .widthIn(min = 30.dp)
                .background(colors.colorFor(departure.transportType), BorderShape)
                .padding(horizontal = 4.dp, vertical = 6.dp),
            color = colors.onAccent,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(Modifier.width(12.dp))
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = departure.destination,
                modifier = Modifier.weight(1f, fill = false),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.width(8.dp))
        DepartureTimes(
            departure.nextTime,
            departure.times,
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
    // One clock shared by every card, passed as State so only readers of the time recompose when
    // it ticks.
    val now = rememberCurrentTime()
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(transportColors().background),
    ) {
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
        // The top bar is hidden during pull-to-refresh so only the pull indicator shows.
        if (state.isLoading && !state.isRefreshing) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
            )
        }
    }
}

@Composable
fun NearbyContent(
    uiState: NearbyUiState,
    onEvent: (NearbyEvent) -> Unit,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    resetKey: Int,
) {
    val analytics = LocalAnalytics.current
    // Also fires on first composition, so the initial active state is always reported.
    LaunchedEffect(isActive) {
        onEvent(NearbyEvent.ActiveChanged(isActive))
    }
    // Refreshes on every return to the foreground, but only while this screen is active.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        if (isActive) {
            onEvent(NearbyEvent.Refresh)
        }
    }
    val selectedStop = rememberSaveable { mutableStateOf<SelectedStop?>(null) }
    // Keyed on the boolean, so switching directly between two stops reports nothing; only opening
    // from the list and closing back to it are reported.
    LaunchedEffect(selectedStop.value != null) {
        onEvent(NearbyEvent.StopDetailsShown(selectedStop.value != null))
    }
    val listState = rememberLazyListState()
    // Seeded with the incoming key, so the first composition never clears a stop restored from
    // saved state.
    val lastResetKey = rememberSaveable { mutableIntStateOf(resetKey) }
    // A new reset key closes the opened stop.
    LaunchedEffect(resetKey) {
        // The effect also runs on first composition and after recreation; the comparison keeps
        // those runs from closing the open stop, so only a key that differs from the saved one
        // does.
        if (lastResetKey.intValue != resetKey) {
            lastResetKey.intValue = resetKey
            selectedStop.value = null
        }
    }
    // Enabled only while this screen is active and a stop is open, so back presses otherwise reach
    // the next handler.
    BackHandler(enabled = isActive && selectedStop.value != null) {
        selectedStop.value = null
    }
    // Saved so reopening or restoring the same stop is logged once; a different stop in between
    // resets this, and the first stop then logs again.
    val lastLoggedStopId = rememberSaveable { mutableStateOf<String?>(null) }
    LaunchedEffect(selectedStop.value?.id) {
        // Closing a stop leaves the last logged id untouched.
        val stopId = selectedStop.value?.id ?: return@LaunchedEffect
        if (stopId != lastLoggedStopId.value) {
            lastLoggedStopId.value = stopId
            analytics.logStopOpened(stopId)
        }
    }
    // Keyed by stop id, so changes to the same stop's data do not replay the fade.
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
    NearbyScrollEffects(uiState, listState)
    val context = LocalContext.current
    val needsPermission = uiState is LocationPermissionRequired
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        val granted = result.values.any { it }
        analytics.logLocationPermission(granted)
        onEvent(NearbyEvent.PermissionResult(granted))
    }
    // Saved across configuration changes so the system dialog is launched at most once per saved
    // state, even if the state stays LocationPermissionRequired after a denial.
    val permissionRequested = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(needsPermission) {
        if (needsPermission && !permissionRequested.value) {
            permissionRequested.value = true
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
        }
    }
    // Set by the actions when the user is sent to system settings; the next resume consumes it and
    // refreshes once, so ordinary resumes do not refresh.
    val settingsOpened = rememberSaveable { mutableStateOf(false) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (settingsOpened.value) {
            settingsOpened.value = false
            onEvent(NearbyEvent.Refresh)
        }
    }
    // Rebuilt only when the launcher changes; the other arguments are captured from the first
    // composition that builds it.
    val actions = remember(permissionLauncher) {
        NearbyActions(permissionLauncher, onEvent, context, settingsOpened, analytics, onStopSelected)
    }
    NearbyScreen(uiState, actions, listState, modifier)
}

@Composable
private fun NearbyScreen(
    uiState: NearbyUiState,
    actions: NearbyActions,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    AnimatedContent(
        targetState = uiState,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "nearby_state",
        contentKey = { it::class },
    ) { state ->
        when (state) {
            is NearbyStops -> NearbyRefreshContent(state, actions, listState)

            is LocationPermissionRequired -> NearbyMessage(
                message = stringResource(R.string.no_location_set),
                actionText = stringResource(R.string.location_settings),
                onAction = actions::onRefresh,
            )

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
    val colors = transportColors()
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        shape = ButtonShape,
        colors = CardDefaults.cardColors(containerColor = colors.card),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = stop.name,
                style = MaterialTheme.typography.titleMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                stop.routes.forEach { route ->
                    RouteChip(route, colors.colorFor(route.transportType))
                }
            }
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
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .testTag("nearby_stops_list"),
            state = listState,
            contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 80.dp),
        ) {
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
    Text(
        text = route.name,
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
    // Only the NearbyStops state carries a loading flag; every other state counts as not loading,
    // so leaving the list for a message state also ends a load.
    val isLoading = (uiState as? NearbyStops)?.isLoading == true
    val wasLoading = remember { mutableStateOf(false) }
    LaunchedEffect(isLoading) {
        // Scrolls only on the true-to-false edge, so the list jumps to the top once per finished
        // load and never on first composition, since wasLoading starts false.
        if (wasLoading.value && !isLoading) {
            listState.scrollToItem(0)
        }
        wasLoading.value = isLoading
    }
    val scrollRequest = (uiState as? NearbyStops)?.scrollRequest
    // Seeded with the current request so a request already present on first composition is treated
    // as handled and does not animate.
    val lastScrollRequest = remember { mutableStateOf(scrollRequest) }
    LaunchedEffect(scrollRequest) {
        // A null request, or the same request seen again after recomposition, never scrolls; only
        // a new non-null value does.
        if (scrollRequest != null && scrollRequest != lastScrollRequest.value) {
            listState.animateScrollToItem(0)
        }
        lastScrollRequest.value = scrollRequest
    }
}
