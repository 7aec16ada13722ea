/*
 * Maps three fixed codes to kotlinx dispatchers: each shared instance in the companion stores its
 * code and, when invoked, returns the main, IO or default dispatcher, so callers can pass it
 * wherever a dispatcher-returning function is expected.
 */
package app.util5

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

public class DispatcherProvider : () -> CoroutineDispatcher {
    public companion object {
        public val MAIN: DispatcherProvider = DispatcherProvider(0)
        public val IO: DispatcherProvider = DispatcherProvider(1)
        public val DEFAULT: DispatcherProvider = DispatcherProvider(2)
    }

    private val type: Int

    /**
     * Private, so the three companion values are the only instances.
     */
    private constructor(type: Int) {
        this.type = type
    }

    public override fun invoke(): CoroutineDispatcher {
        // Codes 0 and 1 pick Main and IO; any other code falls through to Default.
        return when (type) {
            0 -> Dispatchers.Main
            1 -> Dispatchers.IO
            else -> Dispatchers.Default
        }
    }
}
