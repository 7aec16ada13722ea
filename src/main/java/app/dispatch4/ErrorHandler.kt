/*
 * Adapts a two-argument callback onto one target object, with the behaviour chosen by the kind
 * code fixed at construction. Kind 9 is the only kind handled here. For kind 9 the target must be
 * a HomeActivityCompose, the first argument a ProductDetails and the second an offer token string,
 * and it starts a Play Billing purchase flow. Any other kind throws IllegalArgumentException.
 */
package app.dispatch4

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.lannedor.transport.ui.HomeActivityCompose

class ErrorHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    // The first argument is not used.
    constructor(ignored: Int, kind: Int, target: Any?) : this(target, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            9 -> {
                val d = target as HomeActivityCompose
                val productDetails = p1 as ProductDetails
                val offerToken = p2 as String
                val subscriptionManager = d.subscriptionManager
                // The billing flow is built for exactly one product, priced by the given offer
                // token.
                val productDetailsParams = BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
                val params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .build()
                subscriptionManager.billingClient
                    .launchBillingFlow(d, params)
                // This flag is cleared only after launchBillingFlow has been called, and nothing
                // is cleared if the launch throws.
                d.subscriptionsLoaded = false
                return Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
