/*
 * Supplies the label for one of three dialog buttons as row content. The kind picks a string
 * resource, which is shown uppercased in the theme's link colour. The text is skipped only when
 * the incoming flags and the composer both allow it.
 */
package app.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.lannedor.transport.minsk.R
import app.transport.theme.TransportColors

internal class DialogButtonContent(
    private val colors: TransportColors,
    private val kind: Int
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        // Kind 0 gives the recommend label and 1 gives the no label; any other value, negative
        // ones included, gives the rate label.
        when (kind) {
            // With p3 = 16, masking by 17 leaves 16, so the text is skipped if the composer is
            // skipping; p3 = 0 or 17 masks to a value other than 16, so the text always composes.
            0 -> if (p3 and 17 != 16 || !p2.skipping) {
                p2.runContent {
                    Text(
                        text = stringResource(R.string.recommend).uppercase(),
                        color = colors.link
                    )
                }
            } else p2.skipToGroupEnd()

            1 -> if (p3 and 17 != 16 || !p2.skipping) {
                p2.runContent {
                    Text(
                        text = stringResource(R.string.no).uppercase(),
                        color = colors.link
                    )
                }
            } else p2.skipToGroupEnd()

            else -> if (p3 and 17 != 16 || !p2.skipping) {
                p2.runContent {
                    Text(
                        text = stringResource(R.string.rate).uppercase(),
                        color = colors.link
                    )
                }
            } else p2.skipToGroupEnd()
        }
    }
}
