package app.download

import kotlin.jvm.internal.t0_2

// kind 0: message after a cleanup pass; any other kind: the final summary.
class CleanupLogMessage(
    private val removedCount: t0_2,
    private val kind: Int,
) : () -> Any {

    /**
     * removedCount is read only when the message is built, so it shows the count at that time.
     */
    override fun invoke(): Any = when (kind) {
        0 -> "Cleanup unused files completed, removed count: ${removedCount.b}"
        else -> "Cleanup is finished, total removed count: ${removedCount.b}"
    }
}
