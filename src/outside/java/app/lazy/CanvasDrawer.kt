package app.lazy

import animation.AnimatedValue

import canvas.DrawingScope

import drawing.DrawScopeDefaults

class CanvasDrawer(
    val transition: AnimatedValue,
    val start: List<*>,
    val end: List<*>,
    val point: List<*>,
    val value: List<*>,
    val color: Long
) : (DrawingScope) -> Unit {
    override fun invoke(scope: DrawingScope) {
        val interpolated = (transition.value as Number).toFloat()
        val startResult = interpolatePaths(start, end, interpolated)
        val endResult = interpolatePaths(point, value, interpolated)

        // The width is packed in the high 32 bits of the size; paths are laid out on a 24-unit grid.
        val scale = Float.fromBits((scope.size() shr 32).toInt()) / 24.0f
        val activePath = toPath(startResult, scale)

        // The start path is drawn first, so the end path is painted over it where they overlap.
        DrawScopeDefaults.drawPath(scope, activePath, color, 0.0f, null, 60)
        DrawScopeDefaults.drawPath(scope, toPath(endResult, scale), color, 0.0f, null, 60)
    }
}
