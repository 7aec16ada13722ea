package analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument lambdas of the analytics defaults; kind 0 is the no-op screen callback that the
 * default EventCallbacks carries when no tracker is provided.
 */
public final class EventLambdas implements Function2 {
    public final int kind;

    public EventLambdas(int kind) {
        this.kind = kind;
    }

    /**
     * Both arguments and kind are ignored; every call returns Unit and reports nothing.
     */
    @Override
    public final Object invoke(Object screenName, Object params) {
        return Unit.INSTANCE;
    }
}
