/*
 * Handles Play's purchase updates. When the result is OK and at least one purchase is in the
 * PURCHASED state, it starts restorePurchases on an IO coroutine rather than handling the given
 * list itself.
 */
package app.listeners

import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Play's answer to a purchase flow: a bought subscription is acknowledged and switches ads off. */
class PurchaseListener(private val billingManager: BillingManager) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK &&
            purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        ) {
            // A new scope is created for each call and not kept, so the launched work cannot be
            // cancelled from here. Pending purchases and error codes launch nothing.
            CoroutineScope(Dispatchers.IO).launch { billingManager.restorePurchases() }
        }
    }
}
