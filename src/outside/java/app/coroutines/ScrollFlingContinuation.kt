/*
 * On each resumption, saves the resumed value, sets the sign bit of label, and re-enters a0.m1_2.a
 * with null and zero arguments and itself as continuation.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScrollFlingContinuation(
    val outer: a0.m1_2,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var timeSource: a0.s2_2? = null
    var offsetRef: kotlin.jvm.internal.s0_2? = null
    var offset: Float = 0f
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return a0.m1_2.a(
            outer,
            null,
            null,
            0f,
            0f,
            this
        )
    }
}
