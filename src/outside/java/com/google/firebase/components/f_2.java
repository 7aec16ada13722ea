/*
 * Runnable with two modes set by kind. Kind 0 hands provider c to OptionalProvider d: it throws if
 * d's b is no longer the static OptionalProvider.d, swaps c into b and clears the handler a under
 * d's lock, then calls that handler with c. Any other kind adds c to LazySet d: c is added to a
 * while the set's b is null, otherwise c.get() is added to b, both under the set's lock.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class f_2 implements Runnable {
    public final int b;
    public final Provider d;
    public final Provider c;

    public f_2(Provider provider, Provider provider2, int kind) {
        this.b = kind;
        this.d = provider;
        this.c = provider2;
    }

    private final void a() {
        OptionalProvider optionalProvider = (OptionalProvider) this.d;
        Provider provider = this.c;
        if (optionalProvider.b != OptionalProvider.d) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        Deferred.DeferredHandler deferredHandler;
        synchronized (optionalProvider) {
            deferredHandler = optionalProvider.a;
            optionalProvider.a = null;
            optionalProvider.b = provider;
        }
        // The handler is called after leaving the synchronized block, so d's lock is not held
        // while it runs.
        deferredHandler.handle(provider);
    }

    @Override
    public final void run() {
        int kind = this.b;
        Provider provider = this.c;
        Provider target = this.d;
        switch (kind) {
            case 0:
                a();
                return;
            default:
                LazySet lazySet = (LazySet) target;
                synchronized (lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(provider);
                        return;
                    } else {
                        lazySet.b.add(provider.get());
                        return;
                    }
                }
        }
    }
}
