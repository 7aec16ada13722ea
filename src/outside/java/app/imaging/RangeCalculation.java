/*
 * Runs AdRenderContext.compute as a suspend lambda over a captured edge, rect, size array and
 * flag, limited to a range read from a list of limits. create copies every captured field into a
 * new instance, and invoke runs that instance at once with Unit. The body never returns the
 * suspended marker itself; it returns whatever compute returns.
 */
package app.imaging;

import android.graphics.Rect;

import app.checks.ResultChecks;
import app.coroutines.SuspendLambda;
import app.download.AdRenderContext;
import app.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

import kotlinx.coroutines.CoroutineScope;

public final class RangeCalculation extends SuspendLambda implements Function2 {
    public final AdRenderContext renderContext;
    public final Edge edge;
    public final Rect rect;
    public final int[] sizes;
    public final boolean flag;
    /**
     * Must hold at least two Numbers, or the body throws IndexOutOfBoundsException; entries after
     * the second are ignored.
     */
    public final List limits;

    public RangeCalculation(AdRenderContext renderContext, Edge edge, Rect rect, int[] sizes, boolean flag, List limits, Continuation continuation) {
        super(2, continuation);
        this.renderContext = renderContext;
        this.edge = edge;
        this.rect = rect;
        this.sizes = sizes;
        this.flag = flag;
        this.limits = limits;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.flag;
        List list = this.limits;
        return new RangeCalculation(this.renderContext, this.edge, this.rect, this.sizes, z, list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RangeCalculation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        List list = this.limits;
        // The first two limits form the inclusive range.
        return renderContext.compute(this.edge, this.rect, this.sizes, this.flag, new IntRange(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue(), 1));
    }
}
