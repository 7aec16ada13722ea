package app.transport.theme

import androidx.compose.ui.graphics.Color

/** The named colours of the light and dark Material schemes (TransportTheme). */
object ColorPalette {
    val blueGrey800 = Color(0xFF37474F)
    val white = Color(0xFFFFFFFF)
    val blueGrey900 = Color(0xFF263238)
    val blueGrey50 = Color(0xFFECEFF1)
    /**
     * This has the same value as AccentColor, but the two are separate vals, so changing one
     * leaves the other as it is.
     */
    val blue600 = Color(0xFF1E88E5)
    val green600 = Color(0xFF43A047)
    val grey100 = Color(0xFFF5F5F5)
    val grey900 = Color(0xFF212121)
    val surfaceWhite = Color(0xFFFFFFFF)
    val surfaceVariantBlueGrey50 = Color(0xFFECEFF1)
    val blueGrey100 = Color(0xFFCFD8DC)
    val grey121212 = Color(0xFF121212)
    val darkOnSurfaceBlueGrey50 = Color(0xFFECEFF1)
    val grey1E1E1E = Color(0xFF1E1E1E)
    val grey2C2C2C = Color(0xFF2C2C2C)
    val blueGrey700 = Color(0xFF455A64)
}

/** The switch accent of the settings rows, the same in both themes. */
val AccentColor = Color(0xFF1E88E5)
