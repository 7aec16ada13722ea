/*
 * Immutable snapshot of a version with its session count, session timestamps and durations.
 */
package version

import versioning.Version

data class VersionMilestone(
    val version: Version,
    val sessionCount: Int,
    val firstSessionTime: Long,
    val lastSessionTime: Long,
    val currentSessionDuration: Long,
    val lastSessionDuration: Long
)
