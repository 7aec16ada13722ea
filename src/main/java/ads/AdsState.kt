package ads

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether ads are switched off (the "no_ads" purchase). */
object AdsState {
    /**
     * Starts false, so ads count as on until something sets it.
     */
    val adsDisabled = MutableStateFlow(false)
}
