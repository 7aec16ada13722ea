/*
 * Builds the clickable route rows and tabs for a list: each shows a coloured number badge, and the
 * row variant adds the route name beside it. routeItem and routeTab take a RouteUi, pick the badge
 * colour from the theme colours by route type, and wrap the click callback so it receives that
 * route. The row lays out its two children through RowMeasurePolicy, which expects the badge first
 * and the name second.
 */
package app.lazy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.clickableItem
import app.transport.theme.ThemeColorsLocals
import app.ui2.RouteUi

// Corner radius as a percentage of the badge size.
val badgeShape = RoundedCornerShape(4)

/**
 * The order inside content matters, because RowMeasurePolicy reads the badge as child 0 and the
 * name as child 1.
 */
@Composable
fun numberedRouteItem(
    number: String,
    color: Color,
    name: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = ThemeColorsLocals.current
    // The name is kept to one unwrapped line and ellipsized, so it fits the width RowMeasurePolicy
    // leaves after the margins and the badge.
    Layout(
        content = {
            numberBadge(number, color)
            Text(
                name,
                color = colors.listItemTextPrimary,
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        },
        modifier =
            modifier
                .fillMaxWidth()
                .height(60.dp)
                .clickableItem(onClick = onClick)
                .testTag("home_route_item"),
        measurePolicy = remember { RowMeasurePolicy },
    )
}

@Composable
fun numberBadge(number: String, color: Color, modifier: Modifier = Modifier) {
    val colors = ThemeColorsLocals.current
    // The badge is at least 35dp square; longer numbers widen it, with 4dp of padding on each
    // side, while the height stays 35dp.
    Box(
        modifier = modifier
            .height(35.dp)
            .defaultMinSize(minWidth = 35.dp)
            .background(color = color, shape = badgeShape)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(number, color = colors.transportNumberText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun routeTab(route: RouteUi, onClick: (RouteUi) -> Unit, modifier: Modifier = Modifier) {
    val colors = ThemeColorsLocals.current
    // This tab and the list row carry the same test tag.
    Box(
        modifier =
            modifier
                .defaultMinSize(minHeight = 56.dp)
                .clickableItem(onClick = { onClick(route) })
                .testTag("home_route_item"),
        contentAlignment = Alignment.Center,
    ) {
        numberBadge(number = route.shortName, color = colors.colorForTypeId(route.type))
    }
}

@Composable
fun routeItem(route: RouteUi, onClick: (RouteUi) -> Unit, modifier: Modifier = Modifier) {
    val colors = ThemeColorsLocals.current
    numberedRouteItem(
        number = route.shortName,
        color = colors.colorForTypeId(route.type),
        name = route.name,
        onClick = { onClick(route) },
        modifier = modifier,
    )
}
