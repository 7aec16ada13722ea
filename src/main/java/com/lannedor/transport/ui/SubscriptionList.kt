package com.lannedor.transport.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dispatch4.ErrorHandler
import app.main.RemoveAdsSheet
import com.android.billingclient.api.ProductDetails
import com.lannedor.transport.minsk.R
import kotlinx.collections.immutable.ImmutableList

/**
 * The loaded subscription offers as the remove-ads sheet, whose options start Play's purchase
 * flow (ErrorHandler kind 9), and a button that closes the dialog.
 */
@Composable
fun SubscriptionList(subscriptions: ImmutableList<Any>, onDismiss: () -> Unit) {
    // Throws ClassCastException unless the local context is the HomeActivityCompose itself.
    val activity = LocalContext.current as HomeActivityCompose
    Column(Modifier.padding(16.dp)) {
        // The list is typed Any, so every item must be a ProductDetails or this cast throws.
        RemoveAdsSheet(subscriptions.map { it as ProductDetails }) { product, offer ->
            ErrorHandler(activity, 9).invoke(product, offer.offerToken)
        }
        // Closing is left to onDismiss; this composable keeps no state of its own.
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.title_close)) }
    }
}
