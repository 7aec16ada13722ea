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
 * Light and dark schemes share every role from primary to onTertiary and differ only in the
 * background, surface and outline roles.
 */
val lightColors = lightColorScheme(
    primary = ColorPalette.oxfordBlue,
    onPrimary = ColorPalette.white,
    primaryContainer = ColorPalette.eerieBlack,
    onPrimaryContainer = ColorPalette.smokyBlack,
    secondary = ColorPalette.lightLavenderBlush,
    onSecondary = ColorPalette.white,
    secondaryContainer = ColorPalette.lightLavenderBlush,
    onSecondaryContainer = ColorPalette.white,
    tertiary = ColorPalette.brownBlack,
    onTertiary = ColorPalette.white,
    background = ColorPalette.burntCrimson,
    onBackground = ColorPalette.ivoryParchment,
    surface = ColorPalette.salmonOrange,
    onSurface = ColorPalette.ivoryParchment,
    surfaceVariant = ColorPalette.blackMidnight,
    onSurfaceVariant = ColorPalette.ivoryParchment,
    outline = ColorPalette.silverGrey,
    outlineVariant = ColorPalette.silverGrey
)

val darkColors = darkColorScheme(
    primary = ColorPalette.oxfordBlue,
    onPrimary = ColorPalette.white,
    primaryContainer = ColorPalette.eerieBlack,
    onPrimaryContainer = ColorPalette.smokyBlack,
    secondary = ColorPalette.lightLavenderBlush,
    onSecondary = ColorPalette.white,
    secondaryContainer = ColorPalette.lightLavenderBlush,
    onSecondaryContainer = ColorPalette.white,
    tertiary = ColorPalette.brownBlack,
    onTertiary = ColorPalette.white,
    background = ColorPalette.cinderGrey,
    onBackground = ColorPalette.heavyTeaseRed,
    surface = ColorPalette.richBlack,
    onSurface = ColorPalette.heavyTeaseRed,
    surfaceVariant = ColorPalette.artboardBlack,
    onSurfaceVariant = ColorPalette.heavyTeaseRed,
    outline = ColorPalette.fountainBlue,
    outlineVariant = ColorPalette.fountainBlue
)

@Composable
fun TransportTheme(content: @Composable () -> Unit) {
    // context is read here but not used by anything below.
    val context = LocalContext.current
    // The flag is collected as Compose state, so a new value from ThemeState recomposes this tree
    // with the other palette.
    val isDarkTheme by ThemeState.flow.collectAsState()
    // Both schemes and both TransportColors sets switch on the same flag, so Material components
    // and custom colors never disagree about the theme.
    val colorScheme = if (isDarkTheme) darkColors else lightColors
    val transportColors = if (isDarkTheme) DarkTransportColors else LightTransportColors
    // LocalTransportColors is provided outside MaterialTheme, so content inside MaterialTheme can
    // read both.
    CompositionLocalProvider(LocalTransportColors provides transportColors) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
