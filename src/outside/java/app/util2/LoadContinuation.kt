/*
 * Holds the state of a suspended Loader.load call across resumptions: result_ takes the resumed
 * value, label_ carries a state number plus a flag bit, and scope_ and ref_ are nullable slots for
 * other values. invokeSuspend re-enters Loader.load with this object.
 */
package app.util2

import androidx.lifecycle.r_2
import fq.c_2
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import loading.Loader

class LoadContinuation(completion_: Continuation<Any?>) : c_2(completion_) {

    @JvmField var result_: Any? = null
    @JvmField var label_: Int = 0
    @JvmField var scope_: r_2? = null
    @JvmField var ref_: Ref.ObjectRef<*>? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result_ = result
        // Flags the continuation as resumed before re-entering the suspend function.
        this.label_ = this.label_ or Int.MIN_VALUE
        return Loader.load(null, this)
    }
}
