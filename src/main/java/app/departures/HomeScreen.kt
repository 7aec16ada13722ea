/*
 * Draws the home screen as a row of transport-type tabs above a horizontal pager, with one page
 * per type, each page showing that type's routes. The pager state drives everything: tab taps
 * scroll it, the indicator reads its page and offset fraction, and a snapshot flow reports each
 * change of the current page back to the caller. HomeScreen connects route clicks to the route
 * actions provided by the composition, and HomeContent does the layout. A page's routes come from
 * the ui state, keyed by the page's transport type id, and are shown as a grid or a list depending
 * on the grid-mode flag.
 */
package app.departures

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.lerp
import app.lazy.routeItem
import app.lazy.routeTab
import app.transport.theme.TransportColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.routes.LocalRouteActions
import app.transport.theme.LocalTransportColors as LocalThemeColors
import app.ui.TransportIcon
import app.ui2.RouteUi

@Composable
internal fun HomeContent(
    uiState: HomeRoutesUiState,
    onRouteClick: (RouteUi) -> Unit,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalThemeColors.current
    // Built once while this composable stays in the composition; its size fixes the page count,
    // and its order maps each page index to a transport type.
    val routes = remember { TransportIcon.getAll().toList() }
    val tabState = rememberPagerState(pageCount = { routes.size })
    val coroutineScope = rememberCoroutineScope()
    // Keeps the newest callback, so the long-running effect below calls it without restarting when
    // the caller passes a new lambda.
    val latestOnTabSelected by rememberUpdatedState(onTabSelected)
    // derivedStateOf makes readers recompose only when the page index changes, not on every scroll
    // offset update.
    val selectedTabIndex by remember {
        derivedStateOf { tabState.currentPage }
    }

    // Forward page changes to the caller
    LaunchedEffect(tabState, routes) {
        // snapshotFlow emits the starting page and then each distinct later value, so the caller
        // also hears about the initial page, not only about swipes.
        snapshotFlow { tabState.currentPage }
            .collect { page -> latestOnTabSelected(page) }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .shadow(4.dp)
                .background(colors.tabsBackground)
        ) {
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("home_tab_row"),
                containerColor = colors.tabsBackground,
                indicator = { tabPositions ->
                    TabIndicatorContent(
                        tabPositions = tabPositions,
                        routes = routes,
                        colors = colors,
                        tabState = tabState,
                        selectedTabIndex = selectedTabIndex
                    )
                },
                divider = {}
            ) {
                RouteTypeTabs(
                    routes = routes,
                    colors = colors,
                    coroutineScope = coroutineScope,
                    tabState = tabState,
                    selectedTabIndex = selectedTabIndex
                )
            }
        }

        // Takes the height left under the tab bar; pages are keyed by transport type id, so page
        // state follows the type rather than the position.
        HorizontalPager(
            state = tabState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            key = { page -> routes[page].transportType.typeId }
        ) {
            RoutesPagerContent(
                page = it,
                routes = routes,
                uiState = uiState,
                onRouteClick = onRouteClick
            )
        }
    }
}

@Composable
internal fun HomeScreen(
    uiState: HomeRoutesUiState,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Route clicks go to openRoute on the route actions that the composition provides.
    val routeActions = LocalRouteActions.current
    HomeContent(
        uiState = uiState,
        onRouteClick = routeActions::openRoute,
        onTabSelected = onTabSelected,
        modifier = modifier
    )
}

/** One tab a transport type, titled with its name; a tap scrolls the pager to its page. */
@Composable
private fun RouteTypeTabs(
    routes: List<TransportIcon>,
    colors: TransportColors,
    coroutineScope: CoroutineScope,
    tabState: PagerState,
    selectedTabIndex: Int
) {
    // The tab index equals the pager page, so a tap launches an animated scroll; the resulting
    // page change reaches the caller through the snapshot flow, not from here.
    routes.forEachIndexed { index, icon ->
        Tab(
            selected = index == selectedTabIndex,
            onClick = { coroutineScope.launch { tabState.animateScrollToPage(index) } },
            selectedContentColor = colors.tabsTextSelected,
            unselectedContentColor = colors.tabsTextUnselected,
            text = { Text(stringResource(icon.transportType.titleRes)) }
        )
    }
}

/** The indicator under the tabs follows the pager between two tabs. */
@Composable
private fun TabIndicatorContent(
    tabPositions: List<TabPosition>,
    routes: List<TransportIcon>,
    colors: TransportColors,
    tabState: PagerState,
    selectedTabIndex: Int
) {
    // Clamped so that a page index past the last measured tab still picks a tab.
    val index = tabState.currentPage.coerceIn(0, tabPositions.lastIndex)
    val current = tabPositions[index]
    // The fraction is signed: it is positive while moving toward the next page and negative while
    // moving toward the previous one.
    val fraction = tabState.currentPageOffsetFraction
    // Picks the neighbour in the direction of travel; at either end getOrNull gives null, and the
    // indicator stays exactly on the current tab.
    val other = tabPositions.getOrNull(if (fraction > 0f) index + 1 else index - 1)
    // Worked example: the current tab is 100dp wide at left 0 and the next is 140dp wide at left
    // 100; a fraction of 0.25 gives a width of 110dp and a left of 25dp.
    val width = if (other != null) lerp(current.width, other.width, kotlin.math.abs(fraction)) else current.width
    val left = if (other != null) lerp(current.left, other.left, kotlin.math.abs(fraction)) else current.left
    // The box fills the tab row, is pinned bottom-start, and is then shifted by left, giving a 3dp
    // bar under the interpolated tab span.
    Box(
        Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = left)
            .width(width)
            .height(3.dp)
            .background(colors.tabsIndicator)
    )
}

/** The routes of one page's transport type, as a grid of numbers or a list of numbered names. */
@Composable
private fun RoutesPagerContent(
    page: Int,
    routes: List<TransportIcon>,
    uiState: HomeRoutesUiState,
    onRouteClick: (RouteUi) -> Unit
) {
    // A type with no entry in routesByType yields an empty list, so the page shows nothing instead
    // of failing.
    val items = uiState.routesByType[routes[page].transportType.typeId].orEmpty()
    if (uiState.isGridMode) {
        // Adaptive(64.dp) fits as many columns of at least 64dp as the width allows; a 360dp
        // width, for example, gives five.
        LazyVerticalGrid(columns = GridCells.Adaptive(64.dp), modifier = Modifier.fillMaxSize()) {
            // Route ids must be unique within one page, because lazy layouts reject duplicate
            // keys; the same holds for the list below.
            items(items, key = { it.id }) { routeTab(it, onRouteClick) }
        }
    } else {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(items, key = { it.id }) { routeItem(it, onRouteClick) }
        }
    }
}
