/*
 * Shows the localized "pay" string as a button label, written as a RowScope extension so it
 * composes inside a row.
 */
package app.departures

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lannedor.transport.minsk.R
import androidx.compose.ui.res.stringResource

object PayButtonContent {
    @Composable
    fun RowScope.Content() {
        Text(stringResource(R.string.pay))
    }
}
