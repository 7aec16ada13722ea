/*
 * Supplies a new AdViewFinder on each call, as a function object.
 */
package app.imaging

object AdViewFinderFactory : () -> AdViewFinder {
    override fun invoke(): AdViewFinder {
        return AdViewFinder()
    }
}
