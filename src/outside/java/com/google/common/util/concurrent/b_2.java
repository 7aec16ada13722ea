/*
 * Runnable with two modes, recorded in b by the constructor used. Mode 0 passes an index and an
 * input future to the aggregate future's t method. Mode 1 takes the input future at an index out
 * of a completion-order state's array d, clears that slot, and offers it to the output futures
 * from the state's cursor e onward. The first output whose setFuture accepts it wins: the state's
 * a() is called and the cursor moves past that output. If no output accepts, the cursor moves to
 * the end of the list.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableList;

import j$.util.Objects;

public final class b_2 implements Runnable {
    public final int b;
    public final Object d;
    public final int c;
    public final Object e;

    public b_2(AggregateFuture aggregateFuture, int i, ListenableFuture listenableFuture) {
        this.b = 0;
        this.d = aggregateFuture;
        this.c = i;
        this.e = listenableFuture;
    }

    public b_2(Futures.InCompletionOrderState inCompletionOrderState, ImmutableList immutableList, int i) {
        this.b = 1;
        this.d = inCompletionOrderState;
        this.e = immutableList;
        this.c = i;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                AggregateFuture aggregateFuture = (AggregateFuture) this.d;
                int index = this.c;
                ListenableFuture listenableFuture = (ListenableFuture) this.e;
                LazyLogger logger = AggregateFuture.p;
                aggregateFuture.t(index, listenableFuture);
                return;
            default:
                Futures.InCompletionOrderState inCompletionOrderState = (Futures.InCompletionOrderState) this.d;
                ImmutableList immutableList = (ImmutableList) this.e;
                int futureIndex = this.c;
                ListenableFuture inputFuture = inCompletionOrderState.d[futureIndex];
                Objects.requireNonNull(inputFuture);
                inCompletionOrderState.d[futureIndex] = null;
                for (int i = inCompletionOrderState.e; i < immutableList.size(); i++) {
                    if (((AbstractFuture) immutableList.get(i)).setFuture(inputFuture)) {
                        inCompletionOrderState.a();
                        // The cursor skips the output just filled, e.g. a match at index 2 leaves
                        // e at 3.
                        i++;
                        inCompletionOrderState.e = i;
                        return;
                    }
                }
                inCompletionOrderState.e = immutableList.size();
                return;
        }
    }
}
