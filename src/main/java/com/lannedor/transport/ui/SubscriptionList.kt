package com.lannedor.transport.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.ProductDetails
import com.lannedor.transport.minsk.R
import kotlinx.collections.immutable.ImmutableList

/** The loaded subscription offers by name, and a button that closes the dialog. */
@Composable
fun SubscriptionList(subscriptions: ImmutableList<Any>, onDismiss: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        subscriptions.forEach { Text((it as ProductDetails).name) }
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.title_close)) }
    }
}
