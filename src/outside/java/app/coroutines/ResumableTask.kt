/*
 * Runs one of ten suspending jobs, chosen by an integer case index. Each job casts two untyped
 * arguments to the types it expects and reads a Long that some cases use as a delay and others as
 * a packed size or token value. A caller builds a task and then calls run with a scope, which must
 * be a CoroutineScope for the cases that launch async children or read a coroutine context. Cases
 * 2 and 3 fan out over a list, starting one async child per item, and case 2 does this by running
 * a nested case-1 task for each item.
 */
package app.coroutines

import ads.sdk.StopUiMapper
import animation.AnimatedValue
import animation.Animations
import animation.MotionSpec
import animation.SpringMotionSpec
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.b0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n_2
import gestures.PressTiming
import gestures.PressableNode
import gestures.TapNode
import interaction.InteractionSink
import interaction.PressEvent
import interaction.ReleaseEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import nativeassets.AssetPreloader
import placement.ItemPlacementAnimation
import placement.OffsetFollower
import placement.PlacementDefaults
import reporting.ReportSink
import scheduling.TaskTracker
import tasks.SuspendingTask
import time.PackedIntSize

/**
 * A mismatch between caseIndex and the argument types shows up as a cast failure inside run, not
 * at construction.
 */
class ResumableTask(
    val caseIndex: Int,
    val delayMillis: Long,
    val firstArg: Any?,
    val secondArg: Any?,
) {
    /**
     * Only the secondary constructor sets this, and only runCase5 reads it; a case-5 task built
     * with the primary constructor fails at that cast.
     */
    var savedState: Any? = null

    /**
     * Fixes caseIndex to 5 and stores hidden and event as firstArg and secondArg, matching the
     * casts runCase5 makes.
     */
    constructor(
        payload: a0_2,
        hidden: b0_2,
        delayMillis: Long,
        event: e_2,
    ) : this(5, delayMillis, hidden, event) {
        savedState = payload
    }

    // Any index outside 0..8 runs the last case.
    suspend fun run(scope: Any?): Any? = when (caseIndex) {
        0 -> runCase0(scope)
        1 -> runCase1(scope)
        2 -> runCase2(scope)
        3 -> runCase3(scope)
        4 -> runCase4(scope)
        5 -> runCase5(scope)
        6 -> runCase6(scope)
        7 -> runCase7(scope)
        8 -> runCase8(scope)
        else -> runCase9(scope)
    }

    private suspend fun runCase0(scope: Any?): Any? {
        val owner = firstArg as OffsetState
        val opponent = secondArg as kotlin.jvm.internal.s0_2
        val context = scope as OffsetScope
        // startBlock comes from owner for delayMillis and is passed to Animations.animate with the
        // default spring and an OffsetStepBlock built with index 1.
        val startBlock = owner.offsetFor(delayMillis)
        val coroutine = OffsetStepBlock(1, opponent, owner, context)
        Animations.animate(0.0f, startBlock, 0.0f, Animations.defaultSpring(), coroutine)
        return Unit
    }

    private suspend fun runCase1(scope: Any?): Any? {
        val ad = firstArg as com.moloco.sdk.internal.publisher.nativead.model.e_2
        val preview = secondArg as Lazy<*>
        val duration = AssetPreloader.preload(ad, preview, delayMillis)
        // Pairs the ad with its preload result, so each result keeps the input it came from.
        return ad to duration
    }

    private suspend fun runCase2(scope: Any?): Any? {
        val ads = firstArg as List<com.moloco.sdk.internal.publisher.nativead.model.e_2>
        val preview = secondArg as Lazy<*>
        // Each ad gets its own async child running a case-1 task with the same delayMillis and
        // preview.
        val deferreds = ads.map { ad ->
            (scope as CoroutineScope).async {
                ResumableTask(1, delayMillis, ad, preview).run(this)
            }
        }
        // Every child has been started before this call receives the deferred list.
        return io.sentry.config.a_2.z(deferreds)
    }

    private suspend fun runCase3(scope: Any?): Any? {
        val ads = firstArg as List<com.moloco.sdk.internal.publisher.nativead.model.e_2>
        val detection = secondArg as ReportSink
        // Uses the same fan-out as case 2, but each child's block is an o_2 built from the ad,
        // detection and delayMillis.
        val deferreds = ads.map { ad ->
            (scope as CoroutineScope).async(
                block = com.moloco.sdk.internal.ilrd.o_2(ad, detection, delayMillis, null, 3),
            )
        }
        return io.sentry.config.a_2.z(deferreds)
    }

    private suspend fun runCase4(scope: Any?): Any? {
        val event = secondArg as e_2
        val builder = firstArg as n_2

        // If builder.h already holds a b0_2, event.a() is called and neither load starts.
        if (builder.h is com.moloco.sdk.internal.b0_2) {
            event.a()
            return Unit
        }

        val vastConfigDeferred = (scope as CoroutineScope).async(
            block = com.moloco.sdk.internal.services.analytics.a_2(delayMillis, builder, null, 1),
        )

        // adm stays null when any link in builder.b.d.a?.i is null, and the second load is started
        // with that null.
        val adm = builder.b.d.a?.i?.let { backendAdm ->
            io.sentry.config.a_2.i(backendAdm)
        }

        // Both deferreds are started before either is awaited, so the second load runs while the
        // first is awaited.
        val vastLoadDeferred = scope.async(
            block = m_2(delayMillis, adm, builder, null, 0),
        )

        // Only a timeout from the first load is caught: the second load is cancelled, the timeout
        // error is stored in builder.h and passed to event.j. Other exceptions propagate out of
        // run.
        val configResult = try {
            vastConfigDeferred.await() as com.moloco.sdk.internal.c0_2
        } catch (e: TimeoutCancellationException) {
            MolocoLogger.debug("VastAdLoad", "main VAST ad didn't load due to timeout")
            vastLoadDeferred.cancel()
            val error = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR
            builder.h = com.moloco.sdk.internal.a0_2(error)
            event.j(error)
            return Unit
        }

        // A c0_2 that is neither b0_2 nor a0_2 skips both branches and reaches the success tail
        // below.
        when (configResult) {
            is com.moloco.sdk.internal.b0_2 -> {
                val vastResult = configResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
                val vastAd = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2.a(
                    vastResult,
                    vastLoadDeferred.await() as n0_2,
                )
                builder.h = com.moloco.sdk.internal.b0_2(vastAd)

                // builder.l stays null when builder.g is null.
                builder.l = builder.g?.let { recorder ->
                    (recorder as com.moloco.sdk.acm.recorder.c_2).c("vast_show_file_not_exists_load_to_show_ms")
                }

                // withContext suspends until the StopUiMapper block finishes on the IO dispatcher,
                // so builder.i and event.a() are only touched after it.
                withContext(Dispatchers.IO, StopUiMapper(builder, vastAd, null, 21))
            }
            is com.moloco.sdk.internal.a0_2 -> {
                n_2.b(
                    builder,
                    vastLoadDeferred,
                    event,
                    configResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2,
                )
                return Unit
            }
        }

        builder.i.value = true

        event.a()
        return Unit
    }

    private suspend fun runCase5(scope: Any?): Any? {
        val hidden = firstArg as b0_2
        // Because this casts savedState, this case needs the secondary constructor.
        val payload = savedState as a0_2
        a0_2.b(payload)

        val callback = b0_2.d(hidden)
        // When callback is null, nothing is called.
        callback?.a(delayMillis, com.appodeal.ads.initializing.a_2(13, secondArg as e_2, hidden))
        return Unit
    }

    private suspend fun runCase6(scope: Any?): Any? {
        val task = firstArg as Runnable
        val event = secondArg as TaskTracker

        try {
            // A delayMillis of zero or less runs the task without suspending first.
            if (delayMillis > 0L) {
                delay(delayMillis)
            }
            // Failures of the task itself are swallowed.
            runCatching {
                if (task is SuspendingTask) {
                    // A SuspendingTask whose finished flag is already set is skipped.
                    if (!task.finished.get()) {
                        task.execute((scope as CoroutineScope).coroutineContext)
                    }
                } else {
                    task.run()
                }
            }
        } finally {
            // Runs on every exit, including a cancellation during delay, and ignores its own
            // failure.
            runCatching { event.remove(task) }
        }
        return Unit
    }

    private suspend fun runCase7(scope: Any?): Any? {
        val sink = secondArg as MotionSpec
        val decoder = firstArg as ItemPlacementAnimation
        var gate = sink
        val source = decoder.offsetAnimation

        try {
            if (source.isRunning()) {
                // While an animation is running, a non-spring spec is replaced by the interruption
                // spec, and a SpringMotionSpec is kept.
                gate = if (gate is SpringMotionSpec) gate else PlacementDefaults.interruptionSpec
            }
            // When idle, the animation first snaps to the value packed in delayMillis and
            // onChanged fires, so the subtraction below starts from delayMillis itself.
            if (!source.isRunning()) {
                val length = PackedIntSize(delayMillis)
                source.snapTo(length)
                decoder.onChanged.invoke()
            }

            val produced = PackedIntSize.subtract(
                (source.currentValue() as PackedIntSize).packed,
                delayMillis,
            )

            AnimatedValue.animateTo(
                decoder.offsetAnimation,
                PackedIntSize(produced),
                gate,
                OffsetFollower(decoder, produced),
            )
            // The flags are cleared only when animateTo returns normally.
            decoder.setRunning(false)
            decoder.active = false
        } catch (_: CancellationException) {
            // A cancelled animation ends without resetting the flags.
        }
        return Unit
    }

    private suspend fun runCase8(scope: Any?): Any? {
        val node = firstArg as PressableNode
        // A cancellation during this wait means no press is emitted and currentPress stays
        // unchanged.
        if (node.delaysPress()) {
            delay(PressTiming.tapDelayMillis)
        }
        val token = PressEvent(delayMillis)
        (secondArg as InteractionSink).emit(token)
        // Set only after emit returns, so currentPress always holds a token that has already been
        // sent.
        node.currentPress = token
        return Unit
    }

    private suspend fun runCase9(scope: Any?): Any? {
        val listener = secondArg as InteractionSink
        val modifier = firstArg as TapNode
        // A pending press job is cancelled and awaited before the new press, and a null pressJob
        // skips this step.
        modifier.pressJob?.cancelAndJoin()
        val token = PressEvent(delayMillis)
        listener.emit(token)
        // The release refers to the same token instance as the press emitted just above.
        listener.emit(ReleaseEvent(token))
        return Unit
    }
}
