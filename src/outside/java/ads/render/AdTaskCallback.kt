/*
 * Applies one lifecycle action to an ad element, picked by mode: 0 starts it, 1 pauses it,
 * anything else resumes it. run hands this object to MessageUtils.runSafely.
 */
package ads.render

import concurrency.ErrorRunnable
import element.AdElement
import app.util4.MessageUtils
import reporting.ErrorReporter

class AdTaskCallback(@JvmField val adElement: AdElement, @JvmField val mode: Int): ErrorRunnable {
    override fun onError(error: Throwable) {
        when(mode){
            // All three branches report the same way, so mode does not change error handling.
            0 -> ErrorReporter.report(error)
            1-> ErrorReporter.report(error)
            else -> ErrorReporter.report(error)
        }
    }

    override fun onRun() {
        when(mode){
            0 -> {
                adElement.start()
            }
            1 -> {
                adElement.pause()
            }
            else -> {
                adElement.resume()
            }
        }
    }

    override fun run() {
        MessageUtils.runSafely(this)
    }
}
