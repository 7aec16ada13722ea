/*
 * Fixed, ordered list of the four top-level navigation tabs, each pairing a destination singleton
 * with an icon resource and a title resource. Callers that iterate the list see the tabs in this
 * order.
 */
package navigation;

import com.lannedor.transport.minsk.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class NavTabs {

    public static final List<NavItem> tabs = CollectionsKt.listOf(new NavItem[]{new NavItem(HomeDestination.INSTANCE, R.drawable.ic_timetables, R.string.timetable), new NavItem(NearbyDestination.INSTANCE, R.drawable.ic_nearby, R.string.title_nearby), new NavItem(FavoritesDestination.INSTANCE, R.drawable.ic_favorites, R.string.title_favorites), new NavItem(SettingsDestination.INSTANCE, R.drawable.ic_settings, R.string.title_settings)});
}
