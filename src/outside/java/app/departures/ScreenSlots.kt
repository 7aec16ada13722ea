/*
 * Defines three slot lambdas that take a composer and change flags: an empty content slot, a close
 * button that draws a back-arrow icon labeled with the localized close string, and a progress
 * indicator. When the flags match, each lambda casts the composer to ComposerImpl, so callers must
 * pass that type in that case.
 */
package app.departures

import com.lannedor.transport.minsk.R
import graphics.Colors
import icons.KeysIcon
import material.IconView
import progress.ProgressIndicator
import resources.Strings
import runtime.Composer
import runtime.ComposerImpl
import shape.Shapes
import ui.KeysBox

object ScreenSlots {
    // Each slot skips its content when nothing changed and the composer is skipping.
    val contentSlot: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 3) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        }
    }

    val closeButtonSlot: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 3) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            IconView.iconImage(
                KeysIcon.ArrowBack,
                Strings.stringResource(R.string.close, composer),
                null,
                0L,
                composer,
                0
            )
        }
    }

    val progressSlot: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 3) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            ProgressIndicator
                .progressIndicator(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.g(KeysBox.Modifier, 24f),
                        Colors.progressBackground,
                        Shapes.indicator
                    ),
                    composer,
                    0
                )
        }
    }
}
