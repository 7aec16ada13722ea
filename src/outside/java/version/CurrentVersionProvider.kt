/*
 * Supplies the current version by parsing a fixed version string. If parsing fails, it logs an
 * error and returns 0.0.0.
 */
package version

import app.task.ErrorLogger
import reporting.ErrorReporter
import versioning.Version

internal object CurrentVersionProvider : () -> Version {
    override fun invoke(): Version {
        val version = ErrorReporter.parseVersion("3.6.0")
        if (version == null) {
            ErrorLogger.logger.error("Unexpected version parsing error: 3.6.0")
            return Version(0, 0, 0)
        }
        return version
    }
}
