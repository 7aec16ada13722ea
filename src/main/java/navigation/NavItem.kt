package navigation

import routes.Route

/** One bottom-navigation tab: its destination, icon and label. */
class NavItem(val destination: Route, val iconRes: Int, val labelRes: Int)
