/*
 * Wraps a Play Billing client for subscription products: it connects on demand, loads product
 * details, restores purchases and records the resulting no-ads flag. Each suspend operation first
 * calls connect, which returns at once when the client is ready and otherwise suspends until
 * BillingConnectionListener resumes the continuation. restorePurchases acknowledges purchased but
 * unacknowledged subscriptions, then passes whether any purchase is purchased to setNoAds.
 * setNoAds writes that flag to BillingState, shared preferences and the application instance.
 * Purchase updates go to a PurchaseListener that holds this manager.
 */
package app.billing

import android.content.Context
import analytics.AnalyticsTracker
import app.connection.BillingConnectionListener
import app.listeners.PurchaseListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.lannedor.transport.TransportApplication
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class BillingManager(private val context: Context, private val analyticsTracker: AnalyticsTracker) {

    /**
     * Built once per manager, with pending purchases enabled for one-time products and prepaid
     * plans and automatic service reconnection, so connect only starts a connection when the
     * client is not ready.
     */
    val billingClient = BillingClient.newBuilder(context)
        .setListener(PurchaseListener(this))
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build(),
        )
        .enableAutoServiceReconnection()
        .build()

    suspend fun connect(): Boolean {
        if (billingClient.isReady) return true
        // The Boolean returned here is whatever BillingConnectionListener resumes the continuation
        // with.
        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(
                BillingConnectionListener(continuation)
            )
        }
    }

    suspend fun queryProductDetails(): List<ProductDetails> {
        if (!connect()) {
            Timber.e("Failed to connect to billing service")
            return emptyList()
        }
        // One Product entry per ID, so the query asks for two subscriptions, "1month" and "1year",
        // both typed "subs".
        val productList = SUBSCRIPTION_PRODUCT_IDS.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(SUBSCRIPTION_PRODUCT_TYPE)
                .build()
        }
        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        val result = billingClient.queryProductDetails(queryParams)
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A null list becomes empty, so callers get an empty list both on failure and when no
            // products match.
            result.productDetailsList ?: emptyList()
        } else {
            Timber.e("queryProductDetails failed: ${result.billingResult.debugMessage}")
            emptyList()
        }
    }

    suspend fun restorePurchases() {
        if (!connect()) {
            Timber.e("Failed to connect to billing service for restore")
            return
        }
        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(SUBSCRIPTION_PRODUCT_TYPE)
            .build()
        val result = billingClient.queryPurchasesAsync(queryParams)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.e("restorePurchases failed: ${result.billingResult.debugMessage}")
            return
        }

        val purchases = result.purchasesList
        // Computed before acknowledging, so a failed acknowledgement does not change the flag; a
        // pending purchase does not count, so one purchased plus one pending gives true.
        val hasNoAds = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
            .forEach { purchase ->
                val ackParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // A failed acknowledgement is only logged and the loop goes on with the remaining
                // purchases.
                val ackResult = billingClient.acknowledgePurchase(ackParams)
                if (ackResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Timber.e("Failed to acknowledge during restore: ${ackResult.debugMessage}")
                }
            }
        // An empty purchase list gives false and clears the flag, while an early return on
        // connection or query failure leaves the stored flag as it was.
        setNoAds(hasNoAds)
    }

    fun setNoAds(value: Boolean) {
        BillingState.noAds.value = value
        val prefs = context.getSharedPreferences("PREF_TRANSPORT", android.content.Context.MODE_PRIVATE)
        prefs.edit().putBoolean("no_ads", value).apply()
        // Throws NullPointerException when TransportApplication.instance is null.
        TransportApplication.instance!!.noAds = value
        BillingState.noAds.value = value
    }

    companion object {
        /**
         * Matches the Play Billing subscription product type string used in both queries.
         */
        const val SUBSCRIPTION_PRODUCT_TYPE = "subs"
        val SUBSCRIPTION_PRODUCT_IDS = listOf("1month", "1year")
    }
}
