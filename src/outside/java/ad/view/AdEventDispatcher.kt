/*
 * Runs one callback of the container's adViewListener, picked by type: 0 shown, 1 impression, 2
 * clicked, 3 finished, 4 loaded, 5 closed, and any other value expired. Nothing happens when no
 * listener is set, since each call is null-safe.
 */
package ad.view

/**
 * Helper class to run ad event dispatching
 */
class AdEventDispatcher(
    val container: AdViewContainer,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                container.adViewListener?.onAdShown(container)
            }
            1 -> {
                container.adViewListener?.onAdImpression(container)
            }
            2 -> {
                container.adViewListener?.onAdClicked(container)
            }
            3 -> {
                container.adViewListener?.onAdFinished(container)
            }
            4 -> {
                container.adViewListener?.onAdLoaded(container)
            }
            5 -> {
                container.adViewListener?.onAdClosed(container)
            }
            else -> {
                container.adViewListener?.onAdExpired(container)
            }
        }
    }
}
