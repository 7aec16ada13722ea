/*
 * Combines two flows by passing both to the shared combine routine with this flow's three-argument
 * combiner. It forwards the suspension marker when collection suspends and otherwise reports
 * completion.
 */
package flow;

import dp.CombineLambda;

import fr.CombineInternal;

import eq.CoroutineSingletons;

import fq.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CombineFlow implements Flow {
    public final SuspendLambda combiner;
    public final Flow first;
    public final Flow second;

    public CombineFlow(Flow flow, Flow flow2, Function3 function3) {
        this.first = flow;
        this.second = flow2;
        // The function must be a SuspendLambda, or this cast throws ClassCastException.
        this.combiner = (SuspendLambda) function3;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object combineInternal = CombineInternal.combineInternal(continuation, new CombineLambda((Function3) this.combiner, null), flowCollector, new Flow[]{this.first, this.second});
        // If the combine routine suspends, its marker is passed up; any other result means
        // collection finished, so Unit is returned.
        return combineInternal == CoroutineSingletons.COROUTINE_SUSPENDED ? combineInternal : Unit.INSTANCE;
    }
}
