/*
 * Turns the billing client's setup callbacks into one Boolean for a suspended connect: true only
 * when setup finishes with response code OK, false for any other code or for a disconnect.
 */
package app.connection

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes BillingManager.connect with whether Play's billing service could be reached. */
class BillingConnectionListener(private val continuation: CancellableContinuation<Boolean>) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // The isActive check stops a later callback, such as a disconnect after setup, or a
        // cancelled caller from being resumed a second time.
        if (continuation.isActive) continuation.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
    }

    override fun onBillingServiceDisconnected() {
        if (continuation.isActive) continuation.resume(false)
    }
}
