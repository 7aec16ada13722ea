/*
 * Function object that creates a new Core on each invocation.
 */
package app.imaging

import core.Core

object CoreFactory : () -> Core {
    override fun invoke() = Core()
}
