/*
 * Builds a light and a dark Material 3 color scheme and wraps content in a theme that follows the
 * dark flag from ThemeState.flow. The same flag picks the matching TransportColors set, which is
 * provided through LocalTransportColors around MaterialTheme. When the flow emits, the theme
 * recomposes and both color sets switch together.
 */
package app.transport.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext

/**
 * The primary, secondary and tertiary roles match the dark scheme, so only the background, surface
 * and outline families change between themes; roles not named keep lightColorScheme defaults.
 */
val lightColors = lightColorScheme(
    primary = ColorPalette.blueGrey800,
    onPrimary = ColorPalette.white,
    primaryContainer = ColorPalette.blueGrey900,
    onPrimaryContainer = ColorPalette.blueGrey50,
    secondary = ColorPalette.blue600,
    onSecondary = ColorPalette.white,
    secondaryContainer = ColorPalette.blue600,
    onSecondaryContainer = ColorPalette.white,
    tertiary = ColorPalette.green600,
    onTertiary = ColorPalette.white,
    background = ColorPalette.grey100,
    onBackground = ColorPalette.grey900,
    surface = ColorPalette.surfaceWhite,
    onSurface = ColorPalette.grey900,
    surfaceVariant = ColorPalette.surfaceVariantBlueGrey50,
    onSurfaceVariant = ColorPalette.grey900,
    outline = ColorPalette.blueGrey100,
    outlineVariant = ColorPalette.blueGrey100
)

/**
 * Mirrors the light scheme role for role, with dark greys for background, surface and
 * surfaceVariant and a darker outline.
 */
val darkColors = darkColorScheme(
    primary = ColorPalette.blueGrey800,
    onPrimary = ColorPalette.white,
    primaryContainer = ColorPalette.blueGrey900,
    onPrimaryContainer = ColorPalette.blueGrey50,
    secondary = ColorPalette.blue600,
    onSecondary = ColorPalette.white,
    secondaryContainer = ColorPalette.blue600,
    onSecondaryContainer = ColorPalette.white,
    tertiary = ColorPalette.green600,
    onTertiary = ColorPalette.white,
    background = ColorPalette.grey121212,
    onBackground = ColorPalette.darkOnSurfaceBlueGrey50,
    surface = ColorPalette.grey1E1E1E,
    onSurface = ColorPalette.darkOnSurfaceBlueGrey50,
    surfaceVariant = ColorPalette.grey2C2C2C,
    onSurfaceVariant = ColorPalette.darkOnSurfaceBlueGrey50,
    outline = ColorPalette.blueGrey700,
    outlineVariant = ColorPalette.blueGrey700
)

@Composable
fun TransportTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // collectAsState with no initial value works on a StateFlow, so the first frame already uses
    // the flow's current value instead of flashing a default theme.
    val isDarkTheme by ThemeState.flow.collectAsState()
    val colorScheme = if (isDarkTheme) darkColors else lightColors
    // Choosing from the same flag as the line above keeps Material colors and transport colors
    // from disagreeing.
    val transportColors = if (isDarkTheme) DarkTransportColors else LightTransportColors
    // The provider sits outside MaterialTheme, so everything in content can read the transport
    // colors.
    CompositionLocalProvider(LocalTransportColors provides transportColors) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
