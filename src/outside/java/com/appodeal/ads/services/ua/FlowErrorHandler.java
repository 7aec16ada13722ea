/*
 * Implements three small suspend handlers in one SuspendLambda class, chosen by caseId. Each
 * invoke call builds a fresh instance with the same caseId, stores the incoming argument in cause
 * and runs invokeSuspend at once, so there is no suspension point. Cases 0 and 1 log a Throwable
 * raised in a flow and return Unit. The other case checks a context value and returns null.
 */
package com.appodeal.ads.services.ua;

import com.appodeal.ads.utils.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowErrorHandler extends SuspendLambda implements Function3 {
    public Object cause;
    /**
     * Any value other than 0 or 1 selects the default branch in both invoke and invokeSuspend.
     */
    public final int caseId;

    public FlowErrorHandler(int i2, Continuation continuation, int i3) {
        super(i2, continuation);
        this.caseId = i3;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.caseId) {
            case 0: {
                FlowCollector flowCollector = (FlowCollector) p1;
                Throwable th = (Throwable) p2;
                Continuation continuation = (Continuation) p3;
                // A new instance per call keeps cause private to that call. The 3 passed to the
                // superclass is the arity, matching Function3.
                FlowErrorHandler flowErrorHandler = new FlowErrorHandler(3, continuation, 0);
                flowErrorHandler.cause = th;
                return flowErrorHandler.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                FlowCollector flowCollector = (FlowCollector) p1;
                Throwable th = (Throwable) p2;
                Continuation continuation = (Continuation) p3;
                FlowErrorHandler flowErrorHandler = new FlowErrorHandler(3, continuation, 1);
                flowErrorHandler.cause = th;
                return flowErrorHandler.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                gp.c_2 c_2Var = (gp.c_2) p1;
                np.c_2 c_2Var2 = (np.c_2) p2;
                Continuation continuation = (Continuation) p3;
                FlowErrorHandler flowErrorHandler = new FlowErrorHandler(3, continuation, 2);
                flowErrorHandler.cause = c_2Var;
                // The result of invokeSuspend is discarded, so this branch returns null unless
                // invokeSuspend throws.
                flowErrorHandler.invokeSuspend(Unit.INSTANCE);
                return null;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.caseId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                m9.f_2.T(obj);
                Log.log((Throwable) this.cause);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                m9.f_2.T(obj);
                Log.log((Throwable) this.cause);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                m9.f_2.T(obj);
                // Looks up dp.d_2.a_5 in the f field of the stored gp.c_2. A null lookup yields
                // null; any present value ends in ClassCastException.
                if (((gp.c_2) this.cause).f.d(dp.d_2.a_5) == null) {
                    return null;
                }
                throw new ClassCastException();
        }
    }
}
