package app.coroutines

import ads.sdk.CoroutineBuilders
import ads.sdk.StartMode
import ads.sdk.SuspendTask
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pointer.FlagChecks
import pointer.FlagResult
import pointer.FlagSource
import pointer.Phase
import pointer.Session

/** Consumes every change of each event until no pointer is pressed any more. */
suspend fun Session.awaitPendingRequests() {
    // The first event is read before the loop, so at least one event is always consumed even if
    // nothing is pressed.
    var event = awaitPointerEvent()
    while (true) {
        for (change in event.changes) change.consume()
        // Stops only after consuming the event in which the last pointer was released.
        if (event.changes.none { it.pressed }) return
        event = awaitPointerEvent()
    }
}

/** Waits for an event whose changes all went down and returns its first change. */
suspend fun Session.awaitFirstResult(requireUnconsumed: Boolean = true, phase: Phase = Phase.Main): FlagSource {
    var event: FlagResult
    do {
        event = awaitPointerEvent(phase)
    } while (!event.allItemsReady(requireUnconsumed))
    // Throws when the ready event has no changes, since all() is true for an empty list.
    return event.changes[0]
}

fun FlagResult.allItemsReady(requireUnconsumed: Boolean): Boolean = changes.all { item ->
    if (requireUnconsumed) !(item.isConsumed() || item.previousPressed || !item.pressed)
    else FlagChecks.changedToDownIgnoreConsumed(item)
}

fun CoroutineScope.launchUndispatched(
    job: Job,
    block: suspend CoroutineScope.() -> Unit,
): SuspendTask {
    // UNDISPATCHED runs the block in the calling thread up to its first suspension.
    return CoroutineBuilders.launch(this, null, StartMode.UNDISPATCHED, JobLinkedBlock(job, block, null), 1)
}

/**
 * Runs the wait block under the long-press timeout. Returns [TimedOut.instance] when the
 * timeout expires, otherwise the result recorded by the block.
 */
suspend fun Session.runWithTimeout(pass: Phase): Any? {
    val result = Ref.ObjectRef<Any?>()
    // The Unset marker lets a caller tell that the block recorded nothing from a recorded null.
    result.element = Unset.instance
    try {
        withTimeout(viewConfiguration().longPressTimeoutMillis(), LongPressWaitBlock(pass, result, null, 2))
    } catch (e: PointerEventTimeoutCancellationException) {
        // A timeout is reported as a result, not rethrown, so callers branch on TimedOut.instance.
        return TimedOut.instance
    }
    return result.element
}

/**
 * Waits until every change went up and returns the first one; returns null when a change
 * is consumed or leaves the bounds.
 */
suspend fun Session.awaitFinalResult(phase: Phase): FlagSource? {
    var result = awaitPointerEvent(phase)
    while (true) {
        // Success requires every pointer to be up in the same event.
        if (result.changes.all { FlagChecks.changedToUp(it) }) return result.changes[0]
        if (result.changes.any { item ->
                item.isConsumed() || FlagChecks.isOutOfBounds(item, owner.boundsSize, extendedTouchPadding())
            }
        ) return null
        // A later consumer in the Final pass can still cancel the gesture after the main pass
        // looked clean.
        val finalPass = awaitPointerEvent(Phase.Final)
        if (finalPass.changes.any { it.isConsumed() }) return null
        result = awaitPointerEvent(phase)
    }
}

val defaultConfig: TwilightCache = TwilightCache(3)
