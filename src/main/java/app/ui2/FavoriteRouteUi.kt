/*
 * Immutable value pairing a RouteUi with a direction flag and display name; equality compares all
 * three fields.
 */
package app.ui2

data class FavoriteRouteUi(
    val route: RouteUi,
    val isDirectionAB: Boolean,
    val displayName: String
)
