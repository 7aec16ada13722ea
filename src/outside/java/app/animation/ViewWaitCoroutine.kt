/*
 * Suspends until ViewWaiter finishes waiting on the given view.
 */
package app.animation

import android.view.View
import app.util5.ViewWaiter

class ViewWaitCoroutine(
    private val view: View,
) {
    suspend fun run(): Any? {
        return ViewWaiter.awaitView(view)
    }
}
