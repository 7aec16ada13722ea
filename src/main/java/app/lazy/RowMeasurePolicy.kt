/*
 * Measures a fixed 60dp-tall row that fills the parent's maximum width, sizing the badge first and
 * giving the name whatever width remains, then hands placement to ItemPlacement.
 */
package app.lazy

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object RowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val badge = measurables[0]
        val name = measurables[1]

        val width = constraints.maxWidth
        val height = 60.dp.roundToPx()

        val startMargin = 16.dp.roundToPx()
        val gap = 16.dp.roundToPx()
        val endMargin = 16.dp.roundToPx()

        // The badge keeps the parent's width bounds but may shrink to zero, and it is capped at
        // the row height.
        val firstPlaceable = badge.measure(
            constraints.copy(
                minWidth = 0,
                minHeight = 0,
                maxHeight = height,
            )
        )
        // This is the width left after 16dp margins on both sides and a 16dp gap; for example,
        // with a 400px width, a 35px badge and density 1, it is 400-16-35-16-16 = 317. Negative
        // values are clamped to 0 below.
        val secondPlaceableWidth =
            width - startMargin - firstPlaceable.width - gap - endMargin
        val secondPlaceableConstraints = Constraints(
            minWidth = 0,
            maxWidth = if (secondPlaceableWidth < 0) 0 else secondPlaceableWidth,
            minHeight = 0,
            maxHeight = height,
        )

        val secondPlaceable = name.measure(secondPlaceableConstraints)

        return layout(
            width = width,
            height = height
        ) {
            ItemPlacement(
                height = height,
                firstPlaceable = firstPlaceable,
                startMargin = startMargin,
                secondPlaceable = secondPlaceable,
                gap = gap,
            )
        }
    }
}
