package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.transport.theme.LocalTransportColors
import app.transport.theme.TransportColors

/** The theme's transport colours where the screen is drawn. */
@Composable
@ReadOnlyComposable
fun transportColors(): TransportColors = LocalTransportColors.current
