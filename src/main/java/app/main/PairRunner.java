/*
 * Runs two Function0 callbacks in a fixed order, first and then second, and returns Unit. mode
 * selects a switch branch, and for 0 and for any other value the same two calls happen in that
 * order.
 */
package app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PairRunner implements Function0 {
    public final int mode;
    public final Function0 first;
    public final Function0 second;

    public PairRunner(Function0 firstArg, Function0 secondArg, int mode) {
        this.mode = mode;
        this.first = firstArg;
        this.second = secondArg;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;

            default:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;
        }
    }
}
