/*
 * A function object that stores a clicked nearby stop's id and name in stopState as the current
 * selection.
 */
package com.lannedor.transport.ui.compose.screens

import androidx.compose.runtime.MutableState
import app.ui2.NearbyStopUi

internal class StopSelectionLambda(
    private val stopState: MutableState<SelectedStop?>,
) : (NearbyStopUi) -> Unit {
    override fun invoke(clicked: NearbyStopUi) {
        stopState.value =
            SelectedStop(id = clicked.id, name = clicked.name)
    }
}
