/*
 * Exposes System.currentTimeMillis as a zero-argument function object that describes its target to
 * the base class by arity, owner, name and JVM signature; currentTime is the shared instance.
 */
package app.util2

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.y_2

class CurrentTimeMillisFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : y_2(
    arity,
    owner,
    name,
    signature,
    flags
), Function0<Any?> {

    /**
     * Reads the clock on every call and returns the Long boxed as Any?.
     */
    override fun invoke(): Any? = System.currentTimeMillis()

    companion object {
        @JvmField
        val currentTime = CurrentTimeMillisFunction(
            0,
            System::class.java,
            "currentTimeMillis",
            "currentTimeMillis()J",
            0
        )
    }
}
