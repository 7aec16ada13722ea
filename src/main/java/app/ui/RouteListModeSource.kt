package app.ui

import kotlinx.coroutines.flow.StateFlow

/** The grid/list choice of the routes tab, as the home screen's view model reads it. */
interface RouteListModeSource {
    /**
     * true means grid mode. Being a StateFlow, it always holds a current value.
     */
    val flow: StateFlow<Boolean>
}
