/*
 * Shows a full-screen loading state for a stop's timetable inside an animated visibility block. A
 * centred text from resources sits above a StopIndicator for the given stop id. The file also
 * defines runContent, which the other content classes call to run a composable lambda within the
 * Composer they receive.
 */
package app.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lannedor.transport.minsk.R
import app.ui.StopIndicator

internal class TimetableLoadingContent(
    private val stopId: Int
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedVisibilityScope,
        composer: Composer,
        p2: Int
    ) {
        // This class does not check its changed flags or skip, so the loading view is composed on
        // every invocation.
        composer.runContent {
            // The Box fills the screen and paints the theme background, so nothing behind it shows
            // through, and it centres the column within that area.
            Box(
                modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringResource(R.string.timetable_loading),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 18.sp
                    )
                    // A 16 dp gap separates the text from the 160 dp wide indicator, which
                    // receives the stop id.
                    Spacer(modifier = Modifier.height(16.dp))
                    StopIndicator(stopId, Modifier.width(160.dp))
                }
            }
        }
    }
}

// A composable lambda compiles to a (Composer, Int) function, so the content runs in the given composition.
@Suppress("UNCHECKED_CAST")
internal fun Composer.runContent(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}
