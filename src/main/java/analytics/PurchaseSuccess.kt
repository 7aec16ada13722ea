/*
 * Records a successful purchase, identified only by its product id.
 */
package analytics

data class PurchaseSuccess(val productId: String) : AnalyticsEvent
