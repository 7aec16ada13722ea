/*
 * Bundles many unrelated single-argument callbacks into one function object: each instance
 * captures a target and a kind, and invoke casts both the argument and the target to the types
 * that kind expects before running its branch. A target that does not match its kind throws
 * ClassCastException, so kind and target must be chosen together at construction. Kind 0 is what
 * l_2 registers on its job to settle its backing future, and kind 13 builds a fresh kind-13
 * instance on the same target for nested views. Most branches return Unit; some return a Boolean,
 * string, collection or pair for callers that use the result.
 */
package androidx.work

import io.bidmachine.AdResponse
import io.bidmachine.TrackEventType
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import creative.CreativeSample
import layout.JobNode
import layout.ResultValue
import tree.TraversalResult

/**
 * Shared single-argument callback; [kind] selects which of the bundled callbacks runs
 * against the captured [target].
 */
class k_2(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val throwable = value as Throwable?
                val this0 = target as l_2

                // A null throwable means normal completion; require then throws
                // IllegalArgumentException if the backing future has not already been completed.
                if (throwable == null) {
                    require(this0.underlying.isDone)
                    return Unit
                }

                // Job cancellation cancels the future with interruption; any other failure is
                // stored with its cause unwrapped when one exists, so a wrapping exception does
                // not reach get callers.
                if (throwable is CancellationException) {
                    this0.underlying.cancel(true)
                } else {
                    this0.underlying.setException(throwable.cause ?: throwable)
                }

                return Unit
            }

            1 -> {
                val this0 = target as com.google.common.util.concurrent.ListenableFuture<*>

                // Passing false cancels without interrupting a task that is already running.
                this0.cancel(false)
                return Unit
            }

            2 -> {
                val it = value as File
                val this0 = target as kotlin.jvm.internal.t0_2

                // Counts only regular files in b and returns the same test, so the callback can
                // serve as a filter predicate while it tallies.
                val isFile = it.isFile
                if (isFile) this0.b++
                return isFile
            }

            3 -> {
                val throwable = value as Throwable?
                val this0 = target as listeners.ListenerHolder

                // Clearing the callback after the call makes later invocations do nothing, so
                // onComplete fires at most once per registration.
                this0.callback?.onComplete(throwable)
                this0.callback = null
                return Unit
            }

            4 -> {
                val samples = value as List<*>
                val this0 = target as ad.brokencreative.BrokenCreativeDetector

                // Checked first so a detector that cannot run neither reports nor reschedules.
                if (!this0.canRun()) return Unit
                var total = 0.0
                var success = 0.0
                // Weights are summed over all samples and over valid ones only; e.g. a valid
                // sample of weight 2 and an invalid one of weight 1 give total 3 and success 2.
                for (sample0 in samples) {
                    val sample = sample0 as CreativeSample
                    val weight = sample.region.weight.toDouble()
                    if (sample.valid) success += weight
                    total += weight
                }

                // An empty list or all-zero weights yield ratio 0, which counts as broken unless
                // threshold is at most 0; the example above gives 0.667, valid for a threshold of
                // 0.5.
                val ratio = if (total == 0.0) 0.0 else success / total
                val params = this0.params
                val isValid = ratio >= params.threshold

                // An event is built unless reportValidOnly is set and the outcome is broken; it
                // carries a 1.0 or 0.0 score and the time elapsed since lastTaskTime.
                if (!(params.reportValidOnly && !isValid)) {
                    val result = creative.BrokenCreativeEvent(
                        if (isValid) 1.0 else 0.0,
                        this0.adElementId,
                        this0.adElementName,
                        System.currentTimeMillis() - this0.lastTaskTime,
                        samples
                    )

                    // Unless duplicates are allowed, an event equal to one already in listeners is
                    // dropped, so it is neither stored nor forwarded.
                    if (this0.params.allowDuplicates || !this0.listeners.contains(result)) {
                        this0.listeners.add(result)

                        // canRun is checked again because the detector may have stopped while the
                        // event was built.
                        if (this0.canRun()) {
                            reporting.ErrorReporter.log(
                                "BrokenCreativeDetector",
                                false,
                                "Notify detector result: %s",
                                result
                            )
                            val adBridge = this0.listener
                            val adLoader = (adBridge as ad.bridge.AdBridge).target
                            val loader = (adLoader as ads.render.AdLoader2)

                            // A destroyed session suppresses the callback even though the event
                            // has already been recorded.
                            if (!(loader.session.destroyed as AtomicBoolean).get()) {
                                val listener = loader.creativeListener
                                if (listener != null) listener.onBrokenCreative(result)
                            }
                        }
                    }
                }

                val status = this0.params.stopOn
                // Another task is scheduled when stopOn is Never or does not match this outcome.
                // A matching result marks the detector completed.
                if (
                    (status == creative.CreativeStatus.ValidCreative && !isValid)
                    || (status == creative.CreativeStatus.BrokenCreative && isValid)
                    || (status == creative.CreativeStatus.Never)
                ) {
                    this0.scheduleTask()
                } else {
                    this0.completed.set(true)
                }

                return Unit
            }

            5 -> {
                val this0 = target as cache.StreamHolder
                this0.hasErrors = true
                return Unit
            }

            6 -> {
                val task = value as ResultValue
                val this0 = target as java.util.ArrayList<*>
                // Every JobNode in the list is placed at offset 0,0 through the given ResultValue.
                for (i in 0 until this0.size) {
                    ResultValue.place(task, this0[i] as JobNode, 0, 0)
                }

                return Unit
            }

            7 -> {
                val it = value as AdResponse
                val callback0 = target as io.bidmachine.AdResponseAdProcessCallback
                // add returns false when Show is already tracked, so eventFinish runs only once
                // per callback even if this is invoked repeatedly.
                if (callback0.trackedEvents.add(TrackEventType.Show)) {
                    it.eventFinish(TrackEventType.Show, true)
                }

                return Unit
            }

            8 -> {
                val date = value as Date
                val this0 = target as io.sentry.android.replay.ReplayIntegration
                val strategy = this0.n
                // When n is set, i() plus one is passed to k before l receives the date; i()
                // returning null throws NullPointerException, and both calls are skipped when n is
                // null.
                if (strategy != null) {
                    val segment = (strategy as io.sentry.android.replay.capture.c_2).i()!! + 1
                    strategy.k(segment)
                }
                (this0.n as io.sentry.android.replay.capture.c_2?)
                    ?.l(date)

                return Unit
            }

            9 -> {
                val list = value as ArrayList<*>
                val this0 = target as io.sentry.android.replay.s_2
                // The addition runs inside use, so the resource from d() is closed afterwards even
                // if addAll throws; the whole updated e is returned.
                this0.c.d().use {
                    this0.e.addAll(list)
                }
                return this0.e
            }

            10 -> {
                val node = value as tree.ViewNode

                val this0 = target as tree.TreeTraverser
                // Unplaced nodes contribute no lines.
                if (node.isPlaced()) {
                    var target = node

                    // Refreshing a dirty node first keeps the positions read below current.
                    if (target.lines().dirty) {
                        target.refresh()
                    }

                    for (entry in target.lines().positions.entries) {
                        tree.TreeTraverser.addLine(this0, entry.key as layout.ViewKey, (entry.value as Number).toInt(), target.inner())
                    }

                    // Walks outward from the node's inner through each outer up to, but excluding,
                    // the owner's inner, adding every line of each level at that level's position;
                    // if the owner's inner is never reached, outer becomes null and !! throws.
                    var current = target.inner().outer!!

                    while (current != (this0.owner as tree.ViewNode).inner()) {
                        for (key in this0.linesOf(current).keys) {
                            tree.TreeTraverser.addLine(this0, key, this0.positionOf(current, key), current)
                        }
                        current = current.outer!!
                    }
                }
                return Unit
            }

            11 -> {
                val it = value as input.InputEvent
                return (target as common.ValueSource).lookup(it.key)
            }

            12 -> {
                return views.ViewUtils.describe(value as input.InputEvent, target as android.content.res.Resources)
            }

            13 -> {
                val node = value as viewtree.ViewTreeNode
                val current = node.element

                // Attached elements hand their linked view to x with a new kind-13 callback on the
                // same target, then have their links cleared, and traversal continues into
                // children; detached elements have their subtree skipped.
                if (current.attached) {
                    val view = node.linked
                    if (view != null) {
                        io.sentry.config.a_2.x(
                            view,
                            k_2(target as app.bidding.ListenerBridge, 13)
                        )
                    }

                    node.linked = null
                    node.anchor = null
                    return TraversalResult.ContinueTraversal
                }

                return TraversalResult.SkipSubtreeAndContinueTraversal
            }

            14 -> {
                // Any non-null value cancels the signal; null leaves it untouched.
                if (value != null) {
                    (target as android.os.CancellationSignal).cancel()
                }
                return Unit
            }

            15 -> {
                val self = target as common.Tag
                // Printing "(this)" for the container itself keeps a self-containing collection
                // from recursing endlessly in toString; kinds 16 and 17 apply the same guard.
                return if (value !== self) value.toString() else "(this)"
            }

            16 -> {
                val self = target as common.Tag2
                return if (value !== self) value.toString() else "(this)"
            }

            17 -> {
                val self = target as common.IdentitySet<*>
                return if (value !== self) value.toString() else "(this)"
            }

            18 -> {
                val painter = value as graphics.Painter
                val targetRadius = ((target as holders.Supplier2).current() as Number).toFloat()

                val width = geometry.Geometry.widthFor(painter, targetRadius)
                val height = geometry.Geometry.heightFor(painter, targetRadius)

                // A zero height falls back to ratio 1 instead of dividing by zero; e.g. width 10
                // and height 4 give 2.5.
                val aspectRatio = if (height == 0.0f) 1.0f else width / height
                painter.setAspectRatio(aspectRatio)
                painter.setOrigin(geometry.Geometry.origin)
                return Unit
            }

            19 -> {
                (value as Number).toFloat()
                // The argument is converted but unused; the result is always toPixels(56).
                return (target as render.Renderer).toPixels(56)
            }

            20 -> {
                val candidate = value
                // Compared with equals, so a null candidate matches only a null target.
                return candidate == target
            }

            21 -> {
                val enabled = value
                val currentValue = (target as holders.ValueHolder<*>).state as state.MutableBooleanState
                // True when the value differs from the held boolean state, meaning applying it
                // would change that state.
                return enabled != currentValue.value
            }

            22 -> {
                val painter = value as graphics.Painter
                painter.applyFactor(((target as state.StateValue).value as Number).toFloat())
                return Unit
            }

            else -> {
                val mediaUrl = value as String
                // Returns null when the store has no file for the URL, otherwise pairs the URL
                // with its file.
                val file = (target as store.RendererStore).fileFor(mediaUrl) ?: return null
                return Pair(mediaUrl, file)
            }
        }
    }
}
