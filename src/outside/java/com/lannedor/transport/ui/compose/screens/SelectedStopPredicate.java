/*
 * Returns true for a non-null selected stop and false for null.
 */
package com.lannedor.transport.ui.compose.screens;

import kotlin.jvm.functions.Function1;

public final class SelectedStopPredicate implements Function1 {

    @Override
    public final Object invoke(Object selectedStop) {
        return (SelectedStop) selectedStop != null;
    }
}
