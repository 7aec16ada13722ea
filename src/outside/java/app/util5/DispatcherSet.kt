/*
 * Bundles three dispatcher-returning functions, with INSTANCE wired to the main, IO and default
 * DispatcherProvider values. Each dispatcher field is built by LazyFactory from a
 * DispatcherFactory that is given this set and an int code. io() and main() read the lazy value
 * and cast it to CoroutineDispatcher.
 */
package app.util5

import dispatch.DispatcherFactory
import kotlinx.coroutines.CoroutineDispatcher
import lazyvalue.LazyDispatcher
import lazyvalue.LazyFactory

public class DispatcherSet(
    val mainProvider: () -> CoroutineDispatcher,
    val ioProvider: () -> CoroutineDispatcher,
    val defaultProvider: () -> CoroutineDispatcher,
) {
    public companion object {
        public val INSTANCE: DispatcherSet = DispatcherSet(DispatcherProvider.MAIN, DispatcherProvider.IO, DispatcherProvider.DEFAULT)
    }

    private val mainDispatcher: LazyDispatcher =
        LazyFactory.create(DispatcherFactory(this, 3))
    private val ioDispatcher: LazyDispatcher =
        LazyFactory.create(DispatcherFactory(this, 2))
    private val defaultDispatcher: LazyDispatcher =
        LazyFactory.create(DispatcherFactory(this, 1))

    /**
     * Reading value here is what triggers creation on first use.
     */
    public fun io(): CoroutineDispatcher = ioDispatcher.value as CoroutineDispatcher

    public fun main(): CoroutineDispatcher = mainDispatcher.value as CoroutineDispatcher
}
