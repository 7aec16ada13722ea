/*
 * Draws one tappable bordered card for a subscription. The title is bold, an optional line gives
 * the badge day count, and the price and period are joined on the right. The whole bordered card
 * is the click target.
 */
package app.subscription

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lannedor.transport.minsk.R

/** One subscription of the remove-ads sheet: its name, price and period, and a badge if given. */
@Composable
fun SubscriptionOption(
    title: String,
    price: String,
    period: String,
    badgeDays: Int?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    // The modifier order matters: border, then clickable, then padding makes the tap area and
    // ripple cover the full bordered box, while the padding only spaces the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.outline, shape)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1 gives the title column whatever width the price text leaves.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            if (badgeDays != null) {
                // A null badgeDays drops this line; a number such as 7 is formatted into the
                // subscription_badge_days string.
                Text(stringResource(R.string.subscription_badge_days, badgeDays), color = MaterialTheme.colorScheme.secondary)
            }
        }
        Text("$price $period", style = MaterialTheme.typography.bodyLarge)
    }
}
