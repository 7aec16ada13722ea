/*
 * Holds three arguments whose types depend on mode and forwards them to one of three composables
 * when invoked with a Composer. Mode 0 treats all three as Function0 for
 * AttributeUtil.actionGroup. Mode 1 treats them as RouteUi, Function1 and m_2 for
 * RouteItemComposables.routeItem. Any other mode treats them as HomeRoutesUiState, Function1 and
 * m_2 for HomeScreenKt.HomeScreen. The fourth constructor int is dropped, and each call uses flags
 * built from the constant 1.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.departures.HomeRoutesUiState;
import app.departures.HomeScreenKt;

import app.lazy.RouteItemComposables;

import app.ui2.RouteUi;

import app.util.AttributeUtil;

import aq.g_2;

import k1.m_2;

import y0.Composer;

public final class ThreeWayAction implements Function2 {
    public final int mode;
    public final Object first;
    /**
     * Declared as g_2 but cast to Function0 in mode 0 and to Function1 otherwise, so the stored
     * object must implement whichever one the mode needs.
     */
    public final g_2 second;
    public final Object third;

    public ThreeWayAction(Object first, g_2 second, Object third, int unused, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                AttributeUtil.actionGroup(
                        (Function0) this.first,
                        (Function0) this.second,
                        (Function0) this.third,
                        composer,
                        y0.x_2.u(1)
                );
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) obj;
                RouteItemComposables.routeItem(
                        (RouteUi) this.first,
                        (Function1) this.second,
                        (m_2) this.third,
                        composer2,
                        y0.x_2.u(1)
                );
                return Unit.INSTANCE;
            }
            default: {
                Composer composer3 = (Composer) obj;
                HomeScreenKt.HomeScreen(
                        (HomeRoutesUiState) this.first,
                        (Function1) this.second,
                        (m_2) this.third,
                        composer3,
                        y0.x_2.u(1)
                );
                return Unit.INSTANCE;
            }
        }
    }
}
