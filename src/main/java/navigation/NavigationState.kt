package navigation

import androidx.compose.runtime.MutableState
import routes.NavDestination

/** The bottom navigation's current destination. */
class NavigationState(val current: MutableState<NavDestination>)
