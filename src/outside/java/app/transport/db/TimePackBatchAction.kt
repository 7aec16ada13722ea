package app.transport.db

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import app.ui.ProgressTextView

/**
 * Dual-purpose action: mode 0 reads a page of time_packs, any other mode updates a
 * ProgressTextView.
 */
class TimePackBatchAction(
    val limit: Int,
    val offset: Int,
    val mode: Int
) : Function1<Any?, Any?> {

    /**
     * target must be a ProgressTextView, or the cast throws ClassCastException. In this branch
     * limit and offset are a color and a progress value, not paging values.
     */
    override fun invoke(target: Any?): Any? {
        when (mode) {
            // Otherwise limit is the text color and offset the progress of the view
            else -> {
                val view = target as ProgressTextView
                val textColor = view.textColor
                // The color is set only when it differs, avoiding a redundant update.
                if (textColor != limit) {
                    view.textColor = limit
                }
                // Progress is always applied, even when the color is unchanged.
                view.setProgress(offset)
                // Returns Unit whether or not the color changed.
                return Unit
            }
        }
    }
}
