/*
 * Holds one color per screen role for the transport app, plus an isDarkTheme flag, and maps
 * transport type id strings to vehicle colors through colorForTypeId. TransportTheme picks a light
 * or dark instance and provides it through LocalTransportColors, so composables read colors from
 * that local rather than building their own instances.
 */
package app.transport.theme

import androidx.compose.ui.graphics.Color

/**
 * No property has a default, so adding a property means every constructor call must pass it; being
 * a data class, instances compare by value and can be varied with copy.
 */
data class TransportColors(
    val isDarkTheme: Boolean,
    val background: Color,
    val surface: Color,
    val containerBackground: Color,
    val nearbyBackground: Color,
    val textPrimary: Color,
    val listItemTextPrimary: Color,
    val listItemTextSecondary: Color,
    val departureTimeText: Color,
    val divider: Color,
    val link: Color,
    val headerText: Color,
    val headerBackground: Color,
    val settingsImageBackground: Color,
    val tabsBackground: Color,
    val tabsTextSelected: Color,
    val tabsTextUnselected: Color,
    val tabsIndicator: Color,
    val transportNumberText: Color,
    val routePressedOverlay: Color,
    val busColor: Color,
    val tramColor: Color,
    val trolleybusColor: Color,
    val minibusColor: Color,
    val nightBusColor: Color,
    val textColor: Color,
    val bannerBackground: Color,
    val rateAccent: Color,
    val bottomNavBackground: Color,
    val bottomNavItem: Color,
    val bottomNavRipple: Color,
    val fabContainer: Color,
    val switchUncheckedThumb: Color,
    val switchUncheckedTrack: Color,
    val statusBarBackground: Color,
    val navigationBarBackground: Color,
) {
    // Unknown type ids fall back to the bus color.
    fun colorForTypeId(typeId: String): Color = when (typeId) {
        "3" -> busColor
        "800" -> trolleybusColor
        "900" -> tramColor
        "33" -> minibusColor
        "0" -> nightBusColor
        else -> busColor
    }
}
