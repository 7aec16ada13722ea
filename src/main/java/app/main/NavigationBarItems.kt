/*
 * Fills a bottom navigation row with one item for each entry of NavTabs.tabs. The entry whose
 * destination equals the selected one is marked as selected, and taps are reported through the
 * selection callback. Each item gets a test tag chosen by its destination type and colours from
 * the theme. The changed-flag check lets a skipping composer skip an unchanged row.
 */
package app.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import navigation.FavoritesDestination
import navigation.HomeDestination
import navigation.NavTabs
import navigation.NearbyDestination
import navigation.SettingsDestination
import app.transport.theme.TransportColors
import routes.NavDestination

internal class NavigationBarItems(
    private val selectedItem: NavDestination,
    private val onItemSelected: (NavDestination) -> Unit,
    private val colors: TransportColors
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        p1: RowScope,
        composer: Composer,
        p2: Int
    ) {
        // The row scope is compared only when the incoming flags masked by 6 are zero: 4 marks it
        // changed and 2 unchanged, and only a dirty value that masks by 19 to 18 allows skipping.
        var dirty = p2
        if (p2 and 6 == 0) {
            dirty = dirty or if (composer.changed(p1)) 4 else 2
        }
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.runContent {
                NavTabs.tabs.forEach { item ->
                    val selected = selectedItem == item.destination
                    // Destinations of any other type get an empty tag.
                    val tag = when (item.destination) {
                        is HomeDestination -> "nav_item_home"
                        is FavoritesDestination -> "nav_item_favorites"
                        is NearbyDestination -> "nav_item_nearby"
                        is SettingsDestination -> "nav_item_settings"
                        else -> ""
                    }
                    // Unselected items use the item colour at 60 percent alpha, and each click
                    // lambda captures the destination of its own item.
                    p1.NavBarItem(
                        selected,
                        { onItemSelected(item.destination) },
                        { rememberItemIcon(item) },
                        { rememberItemLabel(item) },
                        colors.bottomNavItem,
                        colors.bottomNavItem.copy(alpha = 0.6f),
                        colors.bottomNavRipple,
                        Modifier.testTag(tag)
                    )
                }
            }
        }
    }
}
