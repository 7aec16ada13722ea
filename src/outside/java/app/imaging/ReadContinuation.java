/*
 * Holds the resume state of PerformanceMeasurer.measure: a measurer, a name, a start time, the
 * last result and a label. On resume it stores the result, marks the label and calls measure again
 * with null arguments and itself.
 */
package app.imaging;

import app.coroutines.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public PerformanceMeasurer measurer;
    public String name;
    public long startTime;
    public Object result;
    public int label;
    public final PerformanceMeasurer owner;

    public ReadContinuation(PerformanceMeasurer owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.measure(null, null, this);
    }
}
