package app.common

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A list or grid item that reacts to a tap. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
