package app.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Cancellation callback that returns one permit to owner each time it runs.
 */
public final class CancelHandler implements Function3 {
    public final AbstractSemaphore owner;

    public CancelHandler(AbstractSemaphore abstractSemaphore) {
        this.owner = abstractSemaphore;
    }

    // Ignores the cause, value and context and hands the permit back.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        this.owner.release();
        return Unit.INSTANCE;
    }
}
