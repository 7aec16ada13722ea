/*
 * Connects a scrollable target to touch drags, mouse-wheel events, keyboard scrolling and
 * accessibility actions, and does so by delegating to a set of child nodes. Every input path
 * funnels into one shared ScrollingLogic. Drags run inside its scroll call, and wheel events go
 * through a MouseWheelScrollLogic that is created lazily. Key presses and drag-stop velocities are
 * launched as coroutines. The same logic feeds a ScrollableNestedConnection and a
 * ContentInViewNode, and update() pushes new parameters into all of them. The fling decay is built
 * first from a default density and is rebuilt from the layout node's density on attach and on each
 * density change.
 */
package app.coroutines

import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsConfiguration
import app.animation.DecaySpec
import app.bringintoview.ViewRequestResponder
import app.edge.EdgeEffects
import app.focus.FocusableNode
import app.foundation.BoundsObserverNode
import app.foundation.EdgeOverscrollEffect
import app.foundation.ScrollPriority
import app.input.KeyEvents
import app.input.KeyTypes
import app.interaction.InteractionTracker
import app.key.KeyCode
import app.key.KeyInputNode
import app.nestedscroll.NestedDispatchNode
import app.nestedscroll.NestedDispatcher
import app.node.DensityObserver
import app.node.NodeUtils
import app.node.SemanticsHost
import app.physics.FlingCalculator
import app.pointer.TouchEvent
import app.pointer.TouchPass
import app.semantics.LabeledAction
import app.semantics.SemanticActionKeys
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.a0_2
import kotlinx.coroutines.launch

/**
 * A drag node whose constructor wires up the shared scroll logic and every delegated child before
 * any event can arrive. The init steps must run in order, because the connection, the
 * content-in-view node and the responder each read the scroll logic or a node built before them.
 */
class ScrollingNode(
    bringIntoViewSpec: BringIntoViewSpec,
    flingBehavior: FlingBehavior?,
    orientation: ScrollOrientation,
    state: ScrollableTarget,
    interactionSource: InteractionTracker,
    overscrollEffect: EdgeOverscrollEffect?,
    enabled: Boolean,
    reverseDirection: Boolean
) : DragNode(ScrollDefaults.canDrag, enabled, interactionSource, orientation), KeyInputNode, SemanticsHost, DensityObserver {
    /**
     * Holds the semantics scrollBy action, and scrollForwardAction holds the scrollByOffset
     * action. Both are built lazily in applySemantics and cleared by update() when the enabled
     * flag flips.
     */
    var scrollBackwardAction: ScrollByFunction? = null
    var scrollForwardAction: ScrollByOffsetFunction? = null
    /**
     * Created on the first wheel event of the Initial pass and reused afterwards. It stays null
     * for a node that only ever sees touch input.
     */
    var overscrollController: MouseWheelScrollLogic? = null
    var overscrollEffect: EdgeOverscrollEffect? = overscrollEffect
    /**
     * Keeps the caller's value, which may be null. The scroll logic instead receives the resolved
     * behavior, which falls back to defaultScrollBehavior.
     */
    var flingBehavior: FlingBehavior? = flingBehavior
    val nestedScrollDispatcher: NestedDispatcher = NestedDispatcher()
    val enabledNode: EnabledNode
    val defaultScrollBehavior: DefaultFlingBehavior
    val scrollState: ScrollingLogic
    val scrollDispatcher: ScrollableNestedConnection
    val scrollConfig: ContentInViewNode

    init {
        val node = EnabledNode()
        node.enabled = enabled
        delegate(node)
        enabledNode = node
        // No layout node exists yet, so the decay starts from a default density. onAttach and
        // onDensityChange replace it with the real one.
        val density = ScrollDefaults.defaultDensity
        val calculator = FlingCalculator(density)
        val decaySpec = DecaySpec(calculator)
        defaultScrollBehavior = DefaultFlingBehavior(decaySpec)
        val effect = this.overscrollEffect
        val fling = this.flingBehavior
        val resolvedFling = fling ?: defaultScrollBehavior
        val onScrollChanged = ScrollNodeFunction(this, 0)
        scrollState = ScrollingLogic(
            state,
            effect,
            resolvedFling,
            orientation,
            reverseDirection,
            nestedScrollDispatcher,
            this,
            onScrollChanged
        )
        // Exposes the scroll logic to nested scrolling. Its enabled flag is kept in step with the
        // node by update().
        scrollDispatcher = ScrollableNestedConnection(scrollState, enabled)
        val contentInView = ContentInViewNode(orientation, scrollState, reverseDirection, bringIntoViewSpec)
        delegate(contentInView)
        scrollConfig = contentInView
        delegate(NestedDispatchNode(scrollDispatcher, nestedScrollDispatcher))
        delegate(FocusableNode(2, null, 4))
        // The responder is given the content-in-view node so that bring-into-view requests can
        // read its viewport size and relocation offset.
        val responder = ViewRequestResponder()
        responder.contentNode = scrollConfig
        delegate(responder)
        val boundsChanged = BoundsChangedFunction(this, 0)
        val observer = BoundsObserverNode()
        observer.callback = boundsChanged
        delegate(observer)
    }

    /**
     * Runs the drag as a UserInput-priority scroll on the shared logic, wrapping forEachDelta so
     * that each delta is applied inside that scroll. A suspension marker is passed straight back
     * so the caller suspends; any other completion is reported as Unit.
     */
    override fun drag(forEachDelta: SuspendBlock, continuation: SuspendBlock): Any? {
        val priority = ScrollPriority.UserInput
        val logic = scrollState
        val result = logic.scroll(priority, ScrollDragBlock(forEachDelta, logic, null, 3), continuation)
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    override fun onDragStarted(startedPosition: Long) {}

    /**
     * Hands the release velocity to a coroutine on the nested-scroll dispatcher's scope rather
     * than the node's own scope. The block's last argument selects this velocity path, as opposed
     * to the key path in onKeyEvent.
     */
    override fun onDragStopped(velocity: Long) {
        nestedScrollDispatcher.coroutineScope().launch(block = ScrollNodeLaunchBlock(this, velocity, null, 0))
    }

    override fun interceptOutOfBoundsChildEvents(): Boolean {
        return false
    }

    /**
     * Returns true while the target is already scrolling, or while any present edge effect on the
     * four sides still has a non-zero distance. It returns false when neither holds or when there
     * is no overscroll effect.
     */
    override fun startDragImmediately(): Boolean {
        val logic = scrollState
        if (!logic.scrollableTarget.isScrollInProgress()) {
            val effect = logic.overscrollEffect
            if (effect != null) {
                val edges = effect.edgeEffects
                val left = edges.leftEffect
                if (left != null && EdgeEffects.distanceOf(left) != 0.0f) {
                    return true
                }
                val top = edges.topEffect
                if (top != null && EdgeEffects.distanceOf(top) != 0.0f) {
                    return true
                }
                val right = edges.rightEffect
                if (right != null && EdgeEffects.distanceOf(right) != 0.0f) {
                    return true
                }
                val bottom = edges.bottomEffect
                if (bottom != null && EdgeEffects.distanceOf(bottom) != 0.0f) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun isImportantForBounds(): Boolean {
        return true
    }

    /**
     * Applies new parameters in place without rebuilding the delegates. The overscroll effect,
     * fling behavior and content-in-view settings are always copied over. State, orientation,
     * reverse direction and the enabled flag are compared first, because changes in them decide
     * whether pointer input and semantics are reset.
     */
    fun update(
        bringIntoViewSpec: BringIntoViewSpec,
        flingBehavior: FlingBehavior?,
        orientation: ScrollOrientation,
        state: ScrollableTarget,
        interactionSource: InteractionTracker,
        overscrollEffect: EdgeOverscrollEffect?,
        enabled: Boolean,
        reverseDirection: Boolean
    ) {
        val wasEnabled = this.enabled
        // Pointer input resets when reverseDirection changed. Otherwise it resets only if the
        // target or the orientation changed, so an update that repeats the same values leaves an
        // ongoing gesture alone.
        var shouldResetPointerInput = true
        var logicChanged = false
        val enabledChanged: Boolean
        if (wasEnabled != enabled) {
            scrollDispatcher.enabled = enabled
            enabledNode.enabled = enabled
            enabledChanged = true
        } else {
            enabledChanged = false
        }
        val resolvedFling = flingBehavior ?: defaultScrollBehavior
        val logic = scrollState
        if (logic.scrollableTarget != state) {
            logic.scrollableTarget = state
            logicChanged = true
        }
        logic.overscrollEffect = overscrollEffect
        if (logic.orientation != orientation) {
            logic.orientation = orientation
            logicChanged = true
        }
        if (logic.reverseDirection != reverseDirection) {
            logic.reverseDirection = reverseDirection
        } else {
            shouldResetPointerInput = logicChanged
        }
        logic.flingBehavior = resolvedFling
        logic.nestedScrollDispatcher = nestedScrollDispatcher
        val contentInView = scrollConfig
        contentInView.orientation = orientation
        contentInView.reverseDirection = reverseDirection
        contentInView.bringIntoViewSpec = bringIntoViewSpec
        this.overscrollEffect = overscrollEffect
        this.flingBehavior = flingBehavior
        val currentOrientation = logic.orientation
        val vertical = ScrollOrientation.Vertical
        // Turns any non-vertical orientation into Horizontal, so the drag node only ever sees one
        // of the two axes.
        val dragOrientation = if (currentOrientation != vertical) ScrollOrientation.Horizontal else vertical
        updateDragNode(ScrollDefaults.canDrag, enabled, interactionSource, dragOrientation, shouldResetPointerInput)
        // Dropping both actions and invalidating semantics makes applySemantics rebuild them if
        // the node is now enabled. If it is now disabled, it registers neither.
        if (enabledChanged) {
            scrollBackwardAction = null
            scrollForwardAction = null
            NodeUtils.invalidateSemantics(this)
        }
    }

    override fun onPointerEvent(pointerEvent: TouchEvent, pass: TouchPass, bounds: Long) {
        val changes = pointerEvent.changes
        val size = changes.size
        for (i in 0 until size) {
            val change = changes[i]
            // The event is forwarded to the drag handling at most once, as soon as any single
            // change passes canDrag.
            if (canDrag(change)) {
                super.onPointerEvent(pointerEvent, pass, bounds)
                break
            }
        }
        if (enabled) {
            // type 6 marks a scroll wheel event
            if (pass == TouchPass.Initial && pointerEvent.type == 6) {
                // Building the wheel logic needs the platform scroll config and the layout node's
                // density. It therefore waits until the first wheel event, which only arrives on
                // an attached node.
                if (overscrollController == null) {
                    val scrollConfigValue = ScrollConfigs.platformScrollConfig(this)
                    val onWheelScroll = WheelScrollFunction(this)
                    val density = NodeUtils.requireLayoutNode(this).density
                    val logic = scrollState
                    overscrollController = MouseWheelScrollLogic(logic, scrollConfigValue, onWheelScroll, density)
                }
                overscrollController?.startReceiving(coroutineScope())
            }
            // Once the controller exists, every event on every pass reaches it while the node is
            // enabled, not only wheel events.
            overscrollController?.onPointerEvent(pointerEvent, pass)
        }
    }

    override fun sharePointerInputWithSiblings(): Boolean {
        return false
    }

    override fun applySemantics(configuration: SemanticsConfiguration) {
        // Rebuilds the pair whenever either one is missing. After update() cleared them, both are
        // recreated together.
        if (enabled && (scrollBackwardAction == null || scrollForwardAction == null)) {
            scrollBackwardAction = ScrollByFunction(this, 0)
            scrollForwardAction = ScrollByOffsetFunction(this, null)
        }
        val scrollBy = scrollBackwardAction
        if (scrollBy != null) {
            configuration.g(SemanticActionKeys.scrollBy, LabeledAction(null, scrollBy))
        }
        val scrollByOffset = scrollForwardAction
        if (scrollByOffset != null) {
            configuration.g(SemanticActionKeys.scrollByOffset, scrollByOffset)
        }
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        if (enabled) {
            val key = KeyEvents.keyOf(event)
            if ((KeyCode.matches(key, a0_2.L()) || KeyCode.matches(KeyEvents.keyOf(event), a0_2.M())) &&
                KeyTypes.matches(KeyEvents.typeOf(event), 2) && !KeyEvents.isCtrlPressed(event)
            ) {
                val orientation = scrollState.orientation
                val vertical = ScrollOrientation.Vertical
                val contentInView = scrollConfig
                val xBits: Long
                val yBits: Int
                if (orientation == vertical) {
                    // The low 32 bits of viewportSize hold the height and the high 32 bits hold
                    // the width. A 1080×1920 vertical viewport gives a delta of 1920f for the key
                    // matched by M() and -1920f for the other key. Horizontally, the width of 1080
                    // is used the same way.
                    val height = (contentInView.viewportSize and 0xffffffffL).toInt()
                    val delta = if (KeyCode.matches(KeyEvents.keyOf(event), a0_2.M())) height.toFloat() else -height.toFloat()
                    xBits = 0.0f.toRawBits().toLong()
                    yBits = delta.toRawBits()
                } else {
                    val width = (contentInView.viewportSize shr 32).toInt()
                    xBits = (if (KeyCode.matches(KeyEvents.keyOf(event), a0_2.M())) width.toFloat() else -width.toFloat())
                        .toRawBits().toLong()
                    yBits = 0.0f.toRawBits()
                }
                // packs the page offset into one long, x in the high half
                val offset = (xBits shl 32) or (yBits.toLong() and 0xffffffffL)
                // Runs the one-viewport jump on the node's own coroutine scope. The block's last
                // argument selects the offset path.
                coroutineScope().launch(block = ScrollNodeLaunchBlock(this, offset, null, 1))
                return true
            }
        }
        return false
    }

    override fun shouldAutoInvalidate(): Boolean {
        return false
    }

    /**
     * Swaps the default-density decay spec for one built from the attached layout node's density.
     * It also updates the wheel controller's density if one has already been created.
     */
    override fun onAttach() {
        if (isAttached) {
            val density = NodeUtils.requireLayoutNode(this).density
            val fling = defaultScrollBehavior
            val calculator = FlingCalculator(density)
            fling.decaySpec = DecaySpec(calculator)
        }
        overscrollController?.updateDensity(NodeUtils.requireLayoutNode(this).density)
    }

    override fun onDensityChange() {
        // Any gesture in progress is cancelled first, so no drag keeps running with distances
        // measured under the old density.
        onCancelPointerInput()
        if (isAttached) {
            val density = NodeUtils.requireLayoutNode(this).density
            val fling = defaultScrollBehavior
            val calculator = FlingCalculator(density)
            fling.decaySpec = DecaySpec(calculator)
        }
        overscrollController?.updateDensity(NodeUtils.requireLayoutNode(this).density)
    }

    override fun onPreKeyEvent(event: KeyEvent): Boolean = false
}
