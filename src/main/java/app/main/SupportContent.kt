/*
 * Renders a support prompt asking the user to donate, rate or share. It is built as an object that
 * is itself a composable function, so it can be passed wherever a no-argument composable lambda is
 * expected. Kind 0 draws the picture, message and three buttons using the text colour from state;
 * any other kind draws a kind 0 instance inside a surface filled with state's background colour.
 * The callbacks are only forwarded to the buttons, so the caller decides what donating, rating and
 * sharing do.
 */
package app.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lannedor.transport.minsk.R
import app.transport.theme.TransportColors

internal class SupportContent(
    val kind: Int,
    val state: TransportColors,
    val onDonate: () -> Unit,
    val onRate: () -> Unit,
    val onShare: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only 0 is matched, so every other value, negative ones included, takes the wrapped
        // branch.
        when (kind) {
            0 -> {
                // Bottom padding is left out, so the button row ends the column.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_rabbit_rate_3),
                        contentDescription = null,
                        modifier = Modifier.size(160.dp)
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.msg_help_us),
                        color = state.textColor,
                        fontSize = 17.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each action is followed by onRate, which also closes the prompt on its own
                        val donateClick = remember(onDonate, onRate) { { onDonate(); onRate() } }
                        // Remembering the combined click keyed on both callbacks keeps the same
                        // lambda across recompositions until one of them changes.
                        Button(onClick = donateClick) { Text(stringResource(R.string.donate)) }
                        // SpaceEvenly spreads two children, the donate button and this inner row,
                        // so rate and share stay side by side with no even gap between them.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Button(onClick = onRate) { Text(stringResource(R.string.rate)) }
                            val shareClick = remember(onShare, onRate) { { onShare(); onRate() } }
                            Button(onClick = shareClick) { Text(stringResource(R.string.share)) }
                        }
                    }
                }
            }

            // Any other kind wraps the kind 0 content in a rounded surface
            else -> Surface(shape = RoundedCornerShape(4.dp), color = state.background) {
                // The inner instance has kind 0, so the nesting stops after one level.
                SupportContent(0, state, onDonate, onRate, onShare).invoke()
            }
        }
    }
}
