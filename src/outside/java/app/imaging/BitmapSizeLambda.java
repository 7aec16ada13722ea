/*
 * Wraps one call to the analyzer of a PowerUtils as a suspend lambda with no argument, so
 * measuring a bitmap within a rectangle can run as a coroutine body. create copies the captured
 * PowerUtils, bitmap and rect into a fresh instance, and invoke runs that instance at once with
 * Unit.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.checks.ResultChecks;
import app.coroutines.SuspendLambda;
import app.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class BitmapSizeLambda extends SuspendLambda implements Function1 {
    public final PowerUtils powerUtils;
    public final Bitmap bitmap;
    public final Rect rect;

    public BitmapSizeLambda(PowerUtils powerUtils, Bitmap bitmap, Rect rect, Continuation continuation) {
        super(1, continuation);
        this.powerUtils = powerUtils;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        Bitmap bitmap = this.bitmap;
        Rect rect = this.rect;
        return new BitmapSizeLambda(this.powerUtils, bitmap, rect, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((BitmapSizeLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        // Rethrows a failed incoming result first, then returns the measured int boxed, so this
        // body never returns the suspended marker.
        return new Integer(this.powerUtils.analyzer.measure(this.bitmap, this.rect));
    }
}
