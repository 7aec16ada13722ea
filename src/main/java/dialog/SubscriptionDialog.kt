package dialog

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/**
 * The dialog that hosts the subscription offers; its content closes it. It only wraps the content
 * in a Surface and is not dismissed by a tap outside or the back button.
 */
@Composable
fun SubscriptionDialog(content: @Composable () -> Unit) {
    // The dialog stays open for as long as this composable stays in the composition.
    Dialog(onDismissRequest = {}) {
        Surface(content = content)
    }
}
