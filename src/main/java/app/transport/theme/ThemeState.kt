package app.transport.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The dark-theme choice (pref "dark_theme"), shared by the settings and the theme. */
object ThemeState {
    val darkTheme = MutableStateFlow(false)
    /**
     * This is a read-only view that starts false. Writes go through darkTheme.
     */
    val flow: StateFlow<Boolean> = darkTheme.asStateFlow()
}
