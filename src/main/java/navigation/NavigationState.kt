package navigation

import androidx.compose.runtime.MutableState
import routes.Route

/** The bottom navigation's current destination. */
class NavigationState(val current: MutableState<Route>)
