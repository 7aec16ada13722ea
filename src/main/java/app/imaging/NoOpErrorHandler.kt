/*
 * Error handler that accepts any Throwable and discards it silently.
 */
package app.imaging

object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // No-op.
    }
}
