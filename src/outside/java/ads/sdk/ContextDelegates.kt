/*
 * Extension functions give a ContextElement the CoroutineContext.Element operations: fold applies
 * operation once to initial and this element, and get, minusKey and plus forward to same-named
 * calls.
 */
package ads.sdk

import kotlin.coroutines.CoroutineContext
import runtime.ContextElement

fun <R> ContextElement.fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(initial, this)

// The following delegate to the CoroutineContext.Element members.
operator fun <E : CoroutineContext.Element> ContextElement.get(key: CoroutineContext.Key<E>): E? = get(key)

fun ContextElement.minusKey(key: CoroutineContext.Key<*>): CoroutineContext = minusKey(key)
fun ContextElement.plus(context: CoroutineContext): CoroutineContext = plus(context)
