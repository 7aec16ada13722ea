package app.transport.theme

import androidx.compose.ui.graphics.Color

/** The named colours of the light and dark Material schemes (TransportTheme). */
object ColorPalette {
    /**
     * Values are ARGB with 0xFF as full opacity, then red, green and blue.
     */
    val oxfordBlue = Color(0xFF37474F)
    val white = Color(0xFFFFFFFF)
    val eerieBlack = Color(0xFF263238)
    val smokyBlack = Color(0xFFECEFF1)
    val lightLavenderBlush = Color(0xFF1E88E5)
    val brownBlack = Color(0xFF43A047)
    val burntCrimson = Color(0xFFF5F5F5)
    val ivoryParchment = Color(0xFF212121)
    /**
     * Several entries share a value, such as white and salmonOrange, so changing one leaves the
     * others unchanged.
     */
    val salmonOrange = Color(0xFFFFFFFF)
    val blackMidnight = Color(0xFFECEFF1)
    val silverGrey = Color(0xFFCFD8DC)
    val cinderGrey = Color(0xFF121212)
    val heavyTeaseRed = Color(0xFFECEFF1)
    val richBlack = Color(0xFF1E1E1E)
    val artboardBlack = Color(0xFF2C2C2C)
    val fountainBlue = Color(0xFF455A64)
}

/** The switch accent of the settings rows, the same in both themes. */
val AccentColor = Color(0xFF1E88E5)
