package ads.sdk

import folding.ContextFoldOperation
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Combines [originalContext] with [appendContext]. Plain `+` is used unless a fold reports elements
 * that need merging, in which case both contexts are folded with [ContextFoldOperation].
 */
fun mergeContexts(originalContext: CoroutineContext, appendContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    val hasElementsLeft = originalContext.fold<Any?>(false, SaverDispatcher(0)) as Boolean
    val hasElementsRight = appendContext.fold<Any?>(false, SaverDispatcher(0)) as Boolean
    if (!hasElementsLeft && !hasElementsRight) {
        return originalContext.plus(appendContext)
    }
    val leftoverContext = Ref.ObjectRef<Any?>()
    leftoverContext.element = appendContext
    // leftoverContext starts as appendContext and is shared by reference. Whatever the fold leaves
    // in it is what the lines below read.
    val folded = originalContext.fold<Any?>(EmptyCoroutineContext, ContextFoldOperation(leftoverContext, isNewCoroutine)) as CoroutineContext
    if (hasElementsRight) {
        // The leftover is refolded only when the right context reported elements.
        leftoverContext.element = (leftoverContext.element as CoroutineContext).fold<Any?>(EmptyCoroutineContext, ContextFoldOperation(2))
    }
    // In plus, right-hand elements replace left-hand ones with the same key, so the leftover wins
    // on collisions.
    return folded.plus(leftoverContext.element as CoroutineContext)
}

/**
 * Merges the scope's context with [context] and adds the default dispatcher when the result
 * has no continuation interceptor.
 */
fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(coroutineContext, context, true)
    val defaultDispatcher = CoroutineDispatchers.Default
    // An interceptor from the scope or from context is kept; the default is added only when
    // neither supplied one.
    return if (combined !== defaultDispatcher && combined[ContinuationInterceptor] == null) {
        combined + defaultDispatcher
    } else {
        combined
    }
}

/**
 * Walks up the caller frames, stopping at a [ScopeCoroutine], to the nearest [UndispatchedCoroutine]
 * and hands it [context] and [oldValue]. Returns null when [context] has no [UndispatchedMarker].
 */
fun Continuation<*>.undispatchedCompletion(context: CoroutineContext, oldValue: Any?): UndispatchedCoroutine<*>? {
    // Without a stack frame there are no callers to walk, so this also yields null.
    if (this !is CoroutineStackFrame || context[UndispatchedMarker] == null) return null

    var completion: UndispatchedCoroutine<*>? = null
    var frame: CoroutineStackFrame = this
    // The receiver itself is never matched, and a ScopeCoroutine receiver ends the walk at once.
    while (frame !is ScopeCoroutine<*>) {
        // Running out of callers leaves completion null.
        frame = frame.callerFrame ?: break
        if (frame is UndispatchedCoroutine<*>) {
            completion = frame
            break
        }
    }
    completion?.saveThreadContext(context, oldValue)
    return completion
}
