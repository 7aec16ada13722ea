/*
 * Places two measured children side by side in a row of the given height, each centred vertically
 * by integer halving, so a 35px child in a 60px row gets y 12.
 */
package app.lazy

import androidx.compose.ui.layout.Placeable

internal fun Placeable.PlacementScope.ItemPlacement(
    height: Int,
    firstPlaceable: Placeable,
    startMargin: Int,
    gap: Int,
    secondPlaceable: Placeable,
) {
    val firstPlaceableY = (height - firstPlaceable.height) / 2
    firstPlaceable.placeRelative(startMargin, firstPlaceableY)

    val secondPlaceableX = startMargin + firstPlaceable.width + gap
    val secondPlaceableY = (height - secondPlaceable.height) / 2

    secondPlaceable.placeRelative(secondPlaceableX, secondPlaceableY)
}
