/*
 * Draws a bottom section that offers ad removal as a subscription: a picture, a title and text,
 * then one tappable option per billing product that has an offer. For each product it takes the
 * first subscription offer and the final pricing phase of that offer. It shows that phase's
 * formatted price and a period label, and hands both the product and the offer back through
 * onPurchase when the option is tapped.
 */
package app.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.ProductDetails
import com.lannedor.transport.minsk.R
import app.subscription.SubscriptionOption

/**
 * Products lacking offer details are skipped, so an empty or offer-less list leaves just the image
 * and the two texts.
 */
@Composable
internal fun ColumnScope.RemoveAdsSheet(
    products: List<ProductDetails>,
    onPurchase: (ProductDetails, ProductDetails.SubscriptionOfferDetails) -> Unit
) = Column(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 48.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Image(
        painter = painterResource(R.drawable.ic_rabbit_remove_ads),
        contentDescription = null,
        modifier = Modifier.size(200.dp)
    )
    Spacer(Modifier.height(24.dp))
    Text(
        text = stringResource(R.string.no_ads_special_title),
        modifier = Modifier.fillMaxWidth(),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineMedium
    )
    Spacer(Modifier.height(12.dp))
    Text(
        text = stringResource(R.string.no_ads_special_text),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge
    )
    Spacer(Modifier.height(28.dp))

    products.forEachIndexed { i, p ->
        val offer = p.subscriptionOfferDetails?.firstOrNull()
        // The final phase in the list is the one priced and labelled; any earlier phases are
        // ignored.
        val phase = offer?.pricingPhases?.pricingPhaseList?.lastOrNull()
        if (offer != null && phase != null) {
            SubscriptionOption(
                title = p.name,
                price = phase.formattedPrice,
                period = when {
                    // The billing period is an ISO 8601 duration, so only its unit letter is
                    // checked: "P1Y" ends with Y and shows the year label, while an unmatched
                    // value is shown as given.
                    phase.billingPeriod.endsWith("Y") -> stringResource(R.string.period_year)
                    phase.billingPeriod.endsWith("M") -> stringResource(R.string.period_month)
                    phase.billingPeriod.endsWith("W") -> stringResource(R.string.period_week)
                    phase.billingPeriod.endsWith("D") -> stringResource(R.string.period_day)
                    else -> phase.billingPeriod
                },
                badgeDays = if (p.productId == "1year") 33 else null
            ) { onPurchase(p, offer) }
            // A gap goes after each shown option whose index is not the last in the full product
            // list.
            if (i != products.lastIndex) Spacer(Modifier.height(12.dp))
        }
    }
}
