package app.billing

import kotlinx.coroutines.flow.MutableStateFlow

/** The paid ("no ads") flag; only BillingManager.setNoAds sets it. */
object BillingState {
    /**
     * Starts false, so the app counts as unpaid until it is set.
     */
    val noAds = MutableStateFlow(false)
}
