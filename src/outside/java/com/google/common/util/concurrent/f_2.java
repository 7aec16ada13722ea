/*
 * Runnable whose action depends on the kind number given at construction. Kind 0 hands an
 * AutoCloseable to a_2.q and logs any exception at WARNING with "thrown by close()". Kind 1 waits
 * uninterruptibly for the adapter's future e, then calls execute on its c. Kind 2 calls a
 * Callable. Any kind above 3 cancels a Future without interrupting it.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Throwables;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.logging.Level;

public final class f_2 implements Runnable {
    public final int b;
    public final Object c;

    public f_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final void run() {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                AutoCloseable autoCloseable = (AutoCloseable) target;
                LazyLogger logger = ClosingFuture.d;
                try {
                    com.bytedance.sdk.openadsdk.core.a_2.q(autoCloseable);
                    return;
                } catch (Exception e) {
                    Platform.a(e);
                    ClosingFuture.d.a().log(Level.WARNING, "thrown by close()", e);
                    return;
                }
            case 1:
                JdkFutureAdapters.ListenableFutureAdapter listenableFutureAdapter = (JdkFutureAdapters.ListenableFutureAdapter) target;
                ExecutorService executorService = JdkFutureAdapters.ListenableFutureAdapter.f;
                try {
                    // Any outcome or failure of the awaited future is ignored, so c's execute runs
                    // once the wait ends either way.
                    Uninterruptibles.getUninterruptibly(listenableFutureAdapter.e);
                } catch (Throwable unused) {
                }
                listenableFutureAdapter.c.execute();
                return;
            case 2:
                Callable callable = (Callable) target;
                try {
                    callable.call();
                    return;
                } catch (Exception e) {
                    Platform.a(e);
                    // Unchecked exceptions are rethrown unchanged; only checked ones are wrapped
                    // in RuntimeException.
                    Throwables.throwIfUnchecked(e);
                    throw new RuntimeException(e);
                }
            case 3:
                Thread.currentThread().getName();
                throw null;
            default:
                ((Future) target).cancel(false);
                return;
        }
    }
}
