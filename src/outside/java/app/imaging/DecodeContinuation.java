/*
 * Holds the resume state of PowerUtils.process: a source, a bitmap, the last result and a label.
 * On resume it stores the result, marks the label and calls process again with null arguments and
 * itself.
 */
package app.imaging;

import android.graphics.Bitmap;

import app.coroutines.ContinuationImpl;

public final class DecodeContinuation extends ContinuationImpl {
    public Object source;
    public Bitmap bitmap;
    public Object result;
    public int label;
    public final PowerUtils owner;

    public DecodeContinuation(PowerUtils owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
