/*
 * Adapts an ObserverFunction to a LiveData Observer by passing each changed value to it. Equality
 * and hash code follow the wrapped function, so any Observer that is also a FunctionAdapter with
 * an equal delegate counts as equal.
 */
package app.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import saveable.ObserverFunction

class FunctionObserver(
    @JvmField val function: ObserverFunction,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> &&
            other is FunctionAdapter
        ) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
