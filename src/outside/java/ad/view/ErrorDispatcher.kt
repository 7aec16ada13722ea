/*
 * Delivers an error to the container's adViewListener: type 0 calls onAdLoadFailed and any other
 * type calls onAdShowFailed, doing nothing when no listener is set.
 */
package ad.view

import errors.AdError2

/**
 * Helper class to run ad error event dispatching
 */
class ErrorDispatcher(
    val container: AdViewContainer,
    val error: AdError2,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                container.adViewListener?.onAdLoadFailed(container, error)
            }
            else -> {
                container.adViewListener?.onAdShowFailed(container, error)
            }
        }
    }
}
