/*
 * Contract for suspending delays, fixed or over a range, and for producing long values from given
 * bounds.
 */
package app.stream;

import kotlin.coroutines.Continuation;

public interface SuspendSource {
    Object delay(final long p0, final Continuation p1);

    Object delayRange(final long p0, final long p1, final Continuation p2);

    long nextValue(final int p0, final long p1);

    long nextValueInRange(final int p0, final long p1, final long p2);
}
