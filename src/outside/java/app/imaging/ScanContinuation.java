/*
 * Holds the resume state of BitmapProcessor.scan: a source, a coroutine context, a bitmap, the
 * last result and a label. On resume it stores the result, marks the label and calls scan again
 * with null arguments and itself.
 */
package app.imaging;

import android.graphics.Bitmap;

import app.coroutines.ContinuationImpl;

import kotlin.coroutines.CoroutineContext;

public final class ScanContinuation extends ContinuationImpl {
    public Object source;
    public CoroutineContext context;
    public Bitmap bitmap;
    public Object result;
    public int label;
    public final BitmapProcessor owner;

    public ScanContinuation(BitmapProcessor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.scan(null, null, this);
    }
}
