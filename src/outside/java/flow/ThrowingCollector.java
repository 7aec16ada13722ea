/*
 * Flow collector that throws its stored throwable on every emit, so any emission aborts collection
 * with that error.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingCollector implements FlowCollector {
    public final Throwable error;

    public ThrowingCollector(Throwable th) {
        this.error = th;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The stored throwable is thrown unchanged, including checked exceptions, and nothing is
        // ever emitted.
        throw ThrowingCollector.<RuntimeException>sneakyThrow(this.error);
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The generic cast is erased at run time, so any throwable passes; the RuntimeException
        // return type lets callers write throw.
        throw (T) throwable;
    }
}
