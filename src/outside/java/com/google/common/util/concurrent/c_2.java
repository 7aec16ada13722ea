/*
 * Runnable that, when run, calls the aggregate future's p method with the collection given at
 * construction.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableCollection;

public final class c_2 implements Runnable {
    public final AggregateFuture b;
    public final ImmutableCollection c;

    public c_2(AggregateFuture aggregateFuture, ImmutableCollection immutableCollection) {
        this.b = aggregateFuture;
        this.c = immutableCollection;
    }

    @Override
    public final void run() {
        LazyLogger logger = AggregateFuture.p;
        this.b.p(this.c);
    }
}
