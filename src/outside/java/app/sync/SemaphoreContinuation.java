/*
 * Wraps a CancellableContinuationImpl together with a SemaphoreOwner, so the owner is cleared when
 * a resume goes through. Most methods forward straight to the delegate. j and o instead clear the
 * owner through ownerUpdater and pass their own cancel handler, built from the owner and this
 * wrapper, in place of the Function3 they receive.
 */
package app.sync;

import ads.sdk.CancellableContinuationImpl;
import ads.sdk.CollectionRunnable;
import ads.sdk.SemaphoreCancelHandler;

import app.internal.Segment;
import app.render.TypedWrapper;

import com.ironsource.sdk.controller.z_2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuation;

public final class SemaphoreContinuation implements CancellableContinuation, CollectionRunnable {
    public final SemaphoreOwner owner;
    public final CancellableContinuationImpl delegate;

    public SemaphoreContinuation(SemaphoreOwner semaphoreOwner, CancellableContinuationImpl cancellableContinuationImpl) {
        this.owner = semaphoreOwner;
        this.delegate = cancellableContinuationImpl;
    }

    @Override
    public final boolean a(Throwable th) {
        return this.delegate.a(th);
    }

    @Override
    public final void bindSegment(Segment segment, int i) {
        this.delegate.bindSegment(segment, i);
    }

    @Override
    public final void c(Object obj, Function1 function1) {
        // The cast means only Unit or null can be passed; any other value throws
        // ClassCastException.
        this.delegate.c((Unit) obj, function1);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public final void j(Object obj, Function3 function3) {
        // Clears the owner before resuming; the handler runs if the resume is cancelled.
        SemaphoreOwner.ownerUpdater.set(this.owner, null);
        this.delegate.c((Unit) obj, new z_2(22, this.owner, this));
    }

    @Override
    public final void n(Object obj) {
        this.delegate.n(obj);
    }

    @Override
    public final TypedWrapper o(Object obj, Function3 function3) {
        // A non-null token means the resume was accepted, and only then is the owner cleared; a
        // null token leaves the owner as it was.
        TypedWrapper token = this.delegate.tryResume((Unit) obj, new SemaphoreCancelHandler(this.owner, this));
        if (token != null) {
            SemaphoreOwner.ownerUpdater.set(this.owner, null);
        }
        return token;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
