package navigation

import routes.NavDestination

/** One bottom-navigation tab: its destination, icon and label. */
class NavItem(val destination: NavDestination, val iconRes: Int, val labelRes: Int)
