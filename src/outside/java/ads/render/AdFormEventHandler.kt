/*
 * Reacts to ad element lifecycle events for an AdLoader, with mode choosing between two policies.
 * In mode 0, each loaded or failed element is released from the loader's element store and errors
 * are passed to notifyError. Other modes send failures to the loader's onElementFailed with its
 * loadError. Both modes call the loader's callback once no elements are pending and readiness
 * holds.
 */
package ads.render

import element.AdElement
import errors.AdError2
import listeners.AdFormListener

class AdFormEventHandler(@JvmField val loader: AdLoader, @JvmField val mode: Int) : AdFormListener(loader, 1) {

    override fun onAdLoaded(adForm: AdElement) {
        when(mode){
            0 -> {
                super.onAdLoaded(adForm)
                // Released only after the base handler has seen the element.
                loader.elementStore().release(adForm)
            }
            else ->{
                super.onAdLoaded(adForm)
            }
        }
    }

    override fun onAdSetup(adForm: AdElement) {
        when(mode){
            0 -> {
                super.onAdSetup(adForm)
                // Readiness is checked only after a successful setup here; a failed setup goes to
                // onAdFailure, which in this mode notifies the error and releases the element.
                if (loader.setupAdElement(adForm, false)) {
                    if (loader.pendingElements.isEmpty() && loader.readiness.isReady(true)) {
                        loader.callback.onReady(loader)
                    }
                } else {
                    this.onAdFailure(adForm, AdError2("Failed to setup ad element ($adForm)"))
                }
            }
            else -> {
                super.onAdSetup(adForm)
                // Unlike mode 0, the readiness check below still runs after a failed setup.
                if (!loader.setupAdElement(adForm, true)) {
                    onAdFailure(
                        adForm,
                        AdError2("Failed to setup ad element ($adForm)")
                    )
                }
                if (loader.pendingElements.isEmpty() && loader.readiness.isReady(true)) {
                    loader.callback.onReady(loader)
                }
            }
        }
    }

    override fun onAdError(adForm: AdElement, error: AdError2) {
        when(mode){
            0 -> {
                super.onAdError(adForm, error)
                // The loader gets the error received here, and only then is the element released.
                loader.notifyError(error)
                loader.elementStore().release(adForm)
            }
            else -> {
                super.onAdError(adForm, error)
                // This mode passes the loader's own loadError instead of the error received here.
                loader.onElementFailed(adForm, loader.loadError)
            }
        }
    }

    override fun onAdFailure(adForm: AdElement, error: AdError2) {
        when(mode){
            0 -> {
                super.onAdFailure(adForm, error)
                loader.notifyError(error)
                loader.elementStore().release(adForm)
            }
            else -> {
                super.onAdFailure(adForm, error)
                loader.onElementFailed(adForm, loader.loadError)
            }
        }
    }
}
