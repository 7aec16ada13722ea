/*
 * Runs one zero-argument action chosen by the selector c: 0 calls onClosed on its receiver, 2
 * builds a ContentCaptureNode for a View according to API level, 6 flushes a NodeChainUpdater's
 * pending target and event nodes, and every other value resolves a ComposeHostNode's source. For
 * 6, the owner's activeTarget decides the route. With no active target, the whole event-node set
 * is scanned, and with an attached one its ancestors are walked before the same scan. Cleanup may
 * then reset the owner, and it clears both sets and sets scheduled to false.
 */
package androidx.room

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import checks.NodeChecks
import com.lannedor.transport.dao.StopTimeDao
import com.lannedor.transport.viewmodel.HomeViewModel
import compat.ContentCaptureHelper
import contentcapture.ContentCaptureNode
import focus.LifecycleStatus
import focus.NodeChainUpdater
import host.ComposeHostOwner
import kotlin.jvm.internal.FunctionReferenceImpl
import modifier.ModifierNode
import navigation.RouteUiStateSource
import node.EventNode
import node.LayoutNode
import node.LifecycleUtils
import platform.PlatformDefaults
import session.ContentCaptureSessionProvider
import ui.ComposeHostNode
import com.lannedor.transport.minsk.R as MinskR
import com.ironsource.adapters.bigo.R as BigoR

/** The library branches; the app's (1, 3, 4, 5) are built in src/main/java/androidx/room/r0.kt. */
class r0(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val c: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? =
        when (c) {
            0 -> {
                (receiver as w0_2).onClosed()
                Unit
            }
            2 -> {
                val view = receiver as View
                val defaults = PlatformDefaults.current
                val api = Build.VERSION.SDK_INT
                // API 30 and up runs prepareView and then looks up a session, API 29 only looks up
                // a session, and below 29 the branch returns null without touching the view, so
                // SDK_INT 29 can still yield a node but skips prepareView.
                if (api >= 30) {
                    ContentCaptureHelper.prepareView(view)
                }
                if (api < 29) {
                    null
                } else {
                    // The result is null when the provider has no session for this view.
                    ContentCaptureSessionProvider.getSession(view)?.let { ContentCaptureNode(it, view) }
                }
            }
            6 -> {
                val updater = receiver as NodeChainUpdater
                val targetNodes = updater.targetNodes
                val eventNodes = updater.eventNodes
                val owner = updater.owner
                val active = owner.activeTarget
                if (active == null) {
                    // Walks every occupied slot of the event node set
                    val elements = eventNodes.elements
                    val metadata = eventNodes.metadata
                    // Each metadata long holds one byte per slot for eight slots, and with fewer
                    // than two longs lastGroup is negative and nothing is scanned.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // A group is skipped only when all eight of its bytes have the high
                            // bit set, since then none could pass the below-128 test.
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // count is 8 before the last group and 7 on it: with lastGroup 2,
                                // group 0 gives (-2).inv() = 1 and ushr 31 = 0, while group 2
                                // gives 0.inv() = -1 and ushr 31 = 1, and the short count then
                                // ends the scan.
                                val count = 8 - (group - lastGroup).inv().ushr(31)
                                for (index in 0 until count) {
                                    if ((slots and 0xffL) < 128L) {
                                        // The slot index is group * 8 + index, so group 2, index 3
                                        // reads elements[19], and shifting slots right by 8 brings
                                        // the next slot's byte down.
                                        val eventNode = elements[(group shl 3) + index] as EventNode
                                        val status = LifecycleStatus.Active
                                        eventNode.dispatchEvent()
                                        throw NullPointerException()
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                } else if (active.attached) {
                    // Only an active target still listed in targetNodes is refreshed before its
                    // status update.
                    if (targetNodes.contains(active)) {
                        active.refreshProperties()
                    }
                    active.updateStatus()
                    if (!active.node.attached) {
                        NodeChecks.fail("visitAncestors called on an unattached node")
                    }
                    var current: ModifierNode? = active.node
                    var layoutNode: LayoutNode? = LifecycleUtils.requireLayoutNode(active)
                    var eventCount = 0
                    // Inside each layout node whose chain head has any 0x1400 bit in its aggregate
                    // kind set, current follows parent links through modifier nodes. The walk then
                    // moves to the parent layout node and restarts from its chain's tail, ending
                    // with current null when there is no chain.
                    while (layoutNode != null) {
                        if ((layoutNode.chain.head.aggregateKindSet and 0x1400) != 0) {
                            while (current != null) {
                                val kinds = current.kindSet
                                if ((kinds and 0x1400) != 0) {
                                    // eventCount tallies each visited node carrying bit 0x400,
                                    // including the matching node when it carries that bit, and
                                    // the check below compares this running total with 1.
                                    if ((kinds and 0x400) != 0) {
                                        eventCount++
                                    }
                                    if (current is EventNode && eventNodes.contains(current)) {
                                        if (eventCount <= 1) {
                                            current.dispatchEvent()
                                            throw NullPointerException()
                                        }
                                        val status = LifecycleStatus.Active
                                        current.dispatchEvent()
                                        throw NullPointerException()
                                    }
                                }
                                current = current.parent
                            }
                        }
                        layoutNode = layoutNode.parentNode()
                        if (layoutNode != null) {
                            val chain = layoutNode.chain
                            if (chain != null) {
                                current = chain.tail
                                continue
                            }
                        }
                        current = null
                    }
                    val elements = eventNodes.elements
                    val metadata = eventNodes.metadata
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - (group - lastGroup).inv().ushr(31)
                                for (index in 0 until count) {
                                    if ((slots and 0xffL) < 128L) {
                                        val eventNode = elements[(group shl 3) + index] as EventNode
                                        val status = LifecycleStatus.Active
                                        eventNode.dispatchEvent()
                                        throw NullPointerException()
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                }
                // Because || short-circuits, root.updateStatus() runs only when activeTarget is
                // non-null.
                if (owner.activeTarget == null || owner.root.updateStatus() == LifecycleStatus.Inactive) {
                    owner.reset()
                }
                targetNodes.clear()
                eventNodes.clear()
                updater.scheduled = false
                Unit
            }
            else -> {
                val node = receiver as ComposeHostNode
                ComposeHostOwner.resolve(node.source)
            }
        }
}
