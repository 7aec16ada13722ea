/*
 * Runs one two-argument action chosen by selector c: branches 0 and 1 both forward to z0_2.q, 2 to
 * 4 call DAO and analytics methods with cast arguments, and any other c handles a ComposeHostNode
 * moving from state p1 to state p2. That last branch acts only when hasFocus() differs between the
 * two states. On a gain, it launches a task, pins a handle captured during observeReads, reports
 * coordinates and emits a fresh SelectionHandle. On a loss, it releases the pin, reports null
 * coordinates and emits a SelectionRelease for any current interaction.
 */
package androidx.room

import analytics.AnalyticsScreenTracker
import com.lannedor.transport.dao.TimePackDao
import com.lannedor.transport.dao.TripDao
import coroutines.CoroutineLauncher
import focus.LifecycleStatus
import focus.NodeLifecycleState
import app.flow.SelectionHandle
import app.flow.SelectionRelease
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import node.LifecycleUtils
import pinning.PinHandle
import requests.NodeTask
import state.TrailingStateUpdater
import ui.ComposeHostNode

class s0_2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val c: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (c) {
            0 -> {
                z0_2.q(receiver as w0_2, p1 as Function1<Any?, Any?>, p2 as Continuation<Any?>)
            }
            1 -> {
                z0_2.q(receiver as w0_2, p1 as Function1<Any?, Any?>, p2 as Continuation<Any?>)
            }
            // The numbers are converted with toInt(), so a Long or Double argument is accepted but
            // wrapped or truncated to Int.
            2 -> {
                (receiver as TimePackDao).loadBatch((p1 as Number).toInt(), (p2 as Number).toInt())
            }
            3 -> {
                (receiver as TripDao).updateLastStopId((p1 as Number).toInt(), p2 as String)
                Unit
            }
            4 -> {
                (receiver as AnalyticsScreenTracker).trackScreen(p1 as String, p2 as Map<String, Any>?)
                Unit
            }
            else -> {
                val oldState = p1 as NodeLifecycleState
                val newState = p2 as NodeLifecycleState
                val node = receiver as ComposeHostNode
                // Nothing happens for a detached node or when hasFocus() gives the same answer for
                // both states, for example when both report false.
                if (node.attached) {
                    val isAttached = (newState as LifecycleStatus).hasFocus()
                    if (isAttached != (oldState as LifecycleStatus).hasFocus()) {
                        node.onStateChange?.invoke(isAttached)
                        if (isAttached) {
                            CoroutineLauncher.launch(node.coroutineScope(), null, null, NodeTask(node, null, 9), 3)
                            // The ObjectRef lets the TrailingStateUpdater passed to observeReads
                            // store a PinHandle. If it is never set, element stays null, nothing
                            // is pinned and pinnedHandle becomes null.
                            val helper = Ref.ObjectRef<PinHandle>()
                            LifecycleUtils.observeReads(node, TrailingStateUpdater(8, helper, node))
                            val pinned: PinHandle? = helper.element
                            pinned?.pin()
                            node.pinnedHandle = pinned
                            val retained = node.coordinates
                            if (retained != null && retained.isValid()) {
                                node.observer()?.onCoordinates(node.coordinates)
                            }
                        } else {
                            // Releasing the earlier pin and clearing the field keeps a later loss
                            // from releasing the same handle again.
                            node.pinnedHandle?.release()
                            node.pinnedHandle = null
                            node.observer()?.onCoordinates(null)
                        }
                        LifecycleUtils.invalidate(node)
                        val host = node.interactionSource
                        if (host != null) {
                            if (isAttached) {
                                // Any previous interaction is closed with a SelectionRelease
                                // before a new SelectionHandle is emitted and stored, so at most
                                // one stays open, and on a loss only the release is sent.
                                val current = node.currentInteraction
                                if (current != null) {
                                    node.emit(host, SelectionRelease(current))
                                    node.currentInteraction = null
                                }
                                val handle = SelectionHandle()
                                node.emit(host, handle)
                                node.currentInteraction = handle
                            } else {
                                val current = node.currentInteraction
                                if (current != null) {
                                    node.emit(host, SelectionRelease(current))
                                    node.currentInteraction = null
                                }
                            }
                        }
                    }
                }
                Unit
            }
        }
}
