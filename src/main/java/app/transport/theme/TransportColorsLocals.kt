/*
 * Defines two fixed colour sets for the app's screens and passes them down the Compose tree
 * through a static composition local. The dark set is made by copying the light set and replacing
 * only some of its fields. Any field it leaves out stays the same in both themes, such as the five
 * transport colours, the tab text and indicator, the FAB and the switch colours.
 * LocalTransportColors falls back to the light set when no provider sits above the reader.
 * ThemeColorsLocals.current just reads that local, so each screen gets whatever set the nearest
 * provider supplies.
 */
package app.transport.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * These five colours are shared by both sets: the light set assigns them to the transport types,
 * and the dark set inherits them unchanged through copy.
 */
private val bus = Color(0xFF1E88E5)
private val trolleybus = Color(0xFF43A047)
private val tram = Color(0xFFE53935)
private val minibus = Color(0xFFFB8C00)
private val nightBus = Color(0xFF3949AB)
/**
 * The light set uses this for the header, tab bar, bottom navigation items, FAB and status bar.
 * The dark set replaces all of these except the FAB, which keeps it.
 */
private val slate = Color(0xFF37474F)

/** The light theme's colours (the transport colours are those of res/values/colors.xml). */
val LightTransportColors = TransportColors(
    isDarkTheme = false, background = Color.White, surface = Color.White, containerBackground = Color(0xFFF5F5F5),
    nearbyBackground = Color(0xFFF5F5F5), textPrimary = Color(0xFF212121), listItemTextPrimary = Color(0xFF212121),
    listItemTextSecondary = Color(0xFF616161), departureTimeText = Color(0xFF212121), divider = Color(0xFFCFD8DC),
    link = Color(0xFF1E88E5), headerText = Color.White, headerBackground = slate, settingsImageBackground = Color(0xFFECEFF1),
    tabsBackground = slate, tabsTextSelected = Color.White, tabsTextUnselected = Color(0xB3FFFFFF), tabsIndicator = Color.White,
    transportNumberText = Color.White, routePressedOverlay = Color(0x33000000), busColor = bus, tramColor = tram,
    trolleybusColor = trolleybus, minibusColor = minibus, nightBusColor = nightBus, textColor = Color(0xFF212121),
    bannerBackground = Color(0xFFECEFF1), rateAccent = Color(0xFFFB8C00), bottomNavBackground = Color.White,
    bottomNavItem = slate, bottomNavRipple = Color(0x3337474F), fabContainer = slate, switchUncheckedThumb = Color(0xFFBDBDBD),
    switchUncheckedTrack = Color(0xFFE0E0E0), statusBarBackground = slate, navigationBarBackground = Color.White,
)

/** The dark theme's colours. */
val DarkTransportColors = LightTransportColors.copy(
    isDarkTheme = true, background = Color(0xFF121212), surface = Color(0xFF1E1E1E), containerBackground = Color(0xFF1E1E1E),
    nearbyBackground = Color(0xFF121212), textPrimary = Color(0xFFEEEEEE), listItemTextPrimary = Color(0xFFEEEEEE),
    listItemTextSecondary = Color(0xFFB0BEC5), departureTimeText = Color(0xFFEEEEEE), divider = Color(0xFF37474F),
    link = Color(0xFF90CAF9), headerBackground = Color(0xFF263238), settingsImageBackground = Color(0xFF263238),
    tabsBackground = Color(0xFF263238), textColor = Color(0xFFEEEEEE), bannerBackground = Color(0xFF263238),
    bottomNavBackground = Color(0xFF1E1E1E), bottomNavItem = Color(0xFFEEEEEE), bottomNavRipple = Color(0x33FFFFFF),
    statusBarBackground = Color(0xFF263238), navigationBarBackground = Color(0xFF1E1E1E),
)

/** The theme colours below TransportTheme. */
val LocalTransportColors = staticCompositionLocalOf { LightTransportColors }

/** Where the screens read the theme colours from. */
object ThemeColorsLocals {
    val current: TransportColors
        @Composable @ReadOnlyComposable get() = LocalTransportColors.current
}
