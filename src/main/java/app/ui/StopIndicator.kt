package app.ui

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

/** The running bar while a stop's timetable loads; another stop starts a bar of its own. */
@Composable
fun StopIndicator(stopId: Int, modifier: Modifier) {
    // The key drops the bar's state when stopId changes instead of reusing it.
    key(stopId) { LinearProgressIndicator(modifier) }
}
