package dialog

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/**
 * The dialog that hosts the subscription offers; its content closes it (smallest working form for
 * HomeActivityCompose, the remove-ads issue fills it in).
 */
@Composable
fun SubscriptionDialog(content: @Composable () -> Unit) {
    // onDismissRequest does nothing, so back and outside taps never close the dialog; only its
    // content can.
    Dialog(onDismissRequest = {}) {
        Surface(content = content)
    }
}
