/*
 * Runs one of two pointer-gesture detectors for a modifier node. Kind 0 builds drag callbacks that
 * share a MotionTracker and the node's starting position. Any other kind builds press and tap
 * callbacks for a TapNode. In both cases the gesture block runs through ScopeBuilders.runInScope,
 * and invoke suspends until that block completes.
 */
package app.coroutines

import actions.NodeAction
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import nodes.LifecycleUtils
import nodes.ModifierNode
import pointer.PointerScope
import scopes.ScopeBuilders
import tracking.MotionTracker
import widgets.PressBlock
import widgets.TapNode

/** Pointer input handler that runs drag detection (kind 0) or tap detection (any other kind) for [holder]. */
class PointerGestureHandler(@JvmField val holder: ModifierNode, @JvmField val kind: Int) : PointerInputEventHandler {
    override suspend fun PointerScope.invoke() {
        val scope = this
        when (kind) {
            0 -> {
                val tracker = MotionTracker()
                val startPosition = kotlin.jvm.internal.u0_2(0)
                val node = holder as DragHandlerNode
                // The start position is read from the node's coordinates before any callback
                // exists, and it is handed to onDelta by reference.
                startPosition.b = LifecycleUtils.requireCoordinates(node).positionOf(0L)
                // onDragStart, onDrag and onDelta all get this single tracker, so what one records
                // the others read.
                val onDragStart = DragStartCallback(node, tracker)
                val onDrag = GestureCallback(2, tracker, scope, node)
                val onDragEnd = DragNodeCallback(node, 0)
                val onDragCancel = DragNodeCallback(node, 1)
                val onDelta = DragDeltaCallback(0, node, startPosition, tracker)
                // runInScope either completes, and its value is replaced by Unit, or returns
                // COROUTINE_SUSPENDED. That marker is passed back so invoke suspends until the
                // continuation is resumed.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val result = ScopeBuilders.runInScope(
                        DragGestureBlock(scope, node, onDragStart, onDrag, onDragEnd, onDragCancel, onDelta, null),
                        continuation
                    )
                    if (result !== COROUTINE_SUSPENDED) Unit else result
                }
            }
            else -> {
                val node = holder as TapNode
                // Only a press block and onTap reach TapGestureBlock; its other callback slots get
                // null.
                val onPress = PressBlock(node, null)
                val onTap = NodeAction(node, 25)
                val noPress = GestureActions.none
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    var result = ScopeBuilders.runInScope(TapGestureBlock(scope, onPress, null, null, onTap, null), continuation)
                    if (result !== COROUTINE_SUSPENDED) {
                        result = Unit
                    }
                    if (result !== COROUTINE_SUSPENDED) Unit else result
                }
            }
        }
    }
}
