package app.lazy

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import app.departures.DirectionFilter
import kotlinx.coroutines.launch

/*
 * Icon path constants used by the three-way direction filter icon.
 * All paths are authored in a 24x24 viewport.
 */

// Upward arrow
val pathArrowUp = listOf(
    PathNode.MoveTo(12f, 2f), PathNode.LineTo(18f, 10f), PathNode.LineTo(14f, 10f),
    PathNode.LineTo(14f, 22f), PathNode.LineTo(10f, 22f), PathNode.LineTo(10f, 10f),
    PathNode.LineTo(6f, 10f), PathNode.Close
)

// Downward arrow
val pathArrowDown = listOf(
    PathNode.MoveTo(12f, 22f), PathNode.LineTo(6f, 14f), PathNode.LineTo(10f, 14f),
    PathNode.LineTo(10f, 2f), PathNode.LineTo(14f, 2f), PathNode.LineTo(14f, 14f),
    PathNode.LineTo(18f, 14f), PathNode.Close
)

// Narrow upward arrow on the left
val pathArrowUpLeft = listOf(
    PathNode.MoveTo(7f, 4f), PathNode.LineTo(12f, 9f), PathNode.LineTo(9f, 9f),
    PathNode.LineTo(9f, 20f), PathNode.LineTo(5f, 20f), PathNode.LineTo(5f, 9f),
    PathNode.LineTo(2f, 9f), PathNode.Close
)

// Narrow downward arrow on the right
val pathArrowDownRight = listOf(
    PathNode.MoveTo(17f, 20f), PathNode.LineTo(12f, 15f), PathNode.LineTo(15f, 15f),
    PathNode.LineTo(15f, 4f), PathNode.LineTo(19f, 4f), PathNode.LineTo(19f, 15f),
    PathNode.LineTo(22f, 15f), PathNode.Close
)

// Collapsed point (morph anchor)
val pathCollapsed = listOf(
    PathNode.MoveTo(12f, 12f), PathNode.LineTo(12f, 12f), PathNode.LineTo(12f, 12f),
    PathNode.LineTo(12f, 12f), PathNode.LineTo(12f, 12f), PathNode.LineTo(12f, 12f),
    PathNode.LineTo(12f, 12f), PathNode.Close
)

/**
 * Draws the two arrows for a DirectionFilter and, when the filter changes, morphs each arrow from
 * the shapes of the previous filter while spinning the whole icon from -180 to 0 degrees.
 */
@Composable
fun DirectionFilterIcon(directionFilter: DirectionFilter, modifier: Modifier = Modifier) {
    val color = LocalContentColor.current
    // Kept apart from the parameter so the canvas still knows the old shapes while the effect
    // runs; both start equal, so the first frame shows the current filter with no morph.
    var currentFilter by remember { mutableStateOf(directionFilter) }
    var previousFilter by remember { mutableStateOf(directionFilter) }
    // Starts at 1 so the first composition draws the target shapes fully rather than mid-morph.
    val morphProgress = remember { Animatable(1f) }
    val rotation = remember { Animatable(0f) }
    var isAnimating by remember { mutableStateOf(false) }
    LaunchedEffect(directionFilter) {
        // The effect also runs on first composition; with no change there is nothing to animate.
        if (directionFilter == currentFilter) return@LaunchedEffect
        isAnimating = true
        previousFilter = currentFilter
        currentFilter = directionFilter
        // Snapping before animating restarts the morph from the previous shapes even if a change
        // arrives mid-animation, since the key change cancels the old effect.
        morphProgress.snapTo(0f)
        rotation.snapTo(-180f)
        // Rotation runs in a child coroutine so it plays alongside the morph; the effect body
        // waits for the morph only.
        launch { rotation.animateTo(0f) }
        morphProgress.animateTo(1f)
        isAnimating = false
    }
    val (currentFirst, currentSecond) = listsFor(currentFilter)
    val (previousFirst, previousSecond) = listsFor(previousFilter)
    Canvas(modifier = modifier.size(24.dp).graphicsLayer { rotationZ = rotation.value }) {
        // Paths are authored for 24 units, so a 48 px canvas gives scale 2 and point (12, 2) lands
        // at (24, 4).
        val scale = size.minDimension / 24f
        val progress = morphProgress.value
        drawPath(toPath(interpolatePaths(previousFirst, currentFirst, progress), scale), color)
        drawPath(toPath(interpolatePaths(previousSecond, currentSecond, progress), scale), color)
    }
}

/** Returns the path lists of the two arrows drawn for a given [DirectionFilter]. */
fun listsFor(directionFilter: DirectionFilter): Pair<List<PathNode>, List<PathNode>> {
    // Keyed by the declaration order of DirectionFilter.
    return when (directionFilter.ordinal) {
        // Every entry has the same node sequence (MoveTo, six LineTo, Close), which
        // interpolatePaths needs; a shape that is absent is pathCollapsed, so the arrow grows out
        // of or shrinks into the centre point.
        0 -> pathArrowUpLeft to pathArrowDownRight
        1 -> pathCollapsed to pathArrowDown
        2 -> pathArrowUp to pathCollapsed
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Linearly interpolates between two [PathNode] lists at [fraction].
 *
 * @param sourceNodes Source [PathNode] list.
 * @param targetNodes Target [PathNode] list.
 * @param fraction    Interpolation factor [0, 1].
 * @return Interpolated [ArrayList] of [PathNode]s.
 * @throws IllegalStateException if nodes at the same index are incompatible types.
 */
fun interpolatePaths(
    sourceNodes: List<PathNode>,
    targetNodes: List<PathNode>,
    fraction: Float
): ArrayList<PathNode> {
    // Walks both lists together and stops at the shorter one, so extra nodes in the longer list
    // are dropped.
    val sourceIterator = sourceNodes.iterator()
    val targetIterator = targetNodes.iterator()
    val output = ArrayList<PathNode>(minOf(sourceNodes.size, targetNodes.size))
    while (sourceIterator.hasNext() && targetIterator.hasNext()) {
        val source = sourceIterator.next()
        val target = targetIterator.next()
        // Only nodes of the same kind can be blended; at fraction 0.5 a LineTo at (6, 10) and one
        // at (12, 12) give (9, 11).
        val blended = when {
            source is PathNode.MoveTo && target is PathNode.MoveTo ->
                PathNode.MoveTo(lerp(source.x, target.x, fraction), lerp(source.y, target.y, fraction))

            source is PathNode.LineTo && target is PathNode.LineTo ->
                PathNode.LineTo(lerp(source.x, target.x, fraction), lerp(source.y, target.y, fraction))

            source is PathNode.Close && target is PathNode.Close ->
                PathNode.Close

            else -> throw IllegalStateException("Incompatible path nodes: $source and $target")
        }
        output.add(blended)
    }
    return output
}

/**
 * Converts an interpolated [PathNode] list into a [Path] scaled by [scale].
 *
 * @param nodes Interpolated list of [PathNode]s in the base viewport space.
 * @param scale Scale factor from the base viewport to actual size.
 * @return [Path] ready for rendering.
 */
fun toPath(nodes: ArrayList<PathNode>, scale: Float): Path {
    val path = Path()
    for (node in nodes) {
        // Node kinds other than MoveTo, LineTo and Close are skipped, not drawn.
        if (node is PathNode.MoveTo) path.moveTo(node.x * scale, node.y * scale)
        else if (node is PathNode.LineTo) path.lineTo(node.x * scale, node.y * scale)
        else if (node is PathNode.Close) path.close()
    }
    return path
}
