/*
 * Lets a cancellation interrupt the thread that created the object, coordinating with finish
 * through a four-state atomic field. The constructor captures the creating thread. cancel moves
 * running to interrupting, interrupts that thread, then marks interrupted. finish moves running to
 * finished and disposes the handle; if cancellation won, it waits that out and clears the
 * interrupt flag.
 */
package ads.sdk;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InterruptibleWait extends CancellationHandler {
    public static final AtomicIntegerFieldUpdater STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(InterruptibleWait.class, "_state$volatile");
    // 0: running, 1: finished, 2: interrupting, 3: interrupted
    private volatile int _state$volatile;
    public final Thread runner;
    public ViewHolder handle;

    public InterruptibleWait() {
        this.runner = Thread.currentThread();
    }

    public final void finish() {
        while (true) {
            AtomicIntegerFieldUpdater atomicintegerfieldupdater;
            int i;

            i = (atomicintegerfieldupdater = STATE_UPDATER).get(this);
            switch (i) {
            case 0:
                if (atomicintegerfieldupdater.compareAndSet(this, i, 1)) {
                    ViewHolder viewHolder = handle;
                    if (viewHolder != null)
                        viewHolder.dispose();
                    return;
                }
                continue;
            case 2:
                // State 2 is transient: cancel has claimed the slot but has not yet set 3, so
                // finish spins until it can clear the interrupt.
                continue;
            case 3:
                // Clears the calling thread's interrupt status, which on the runner thread removes
                // the interrupt that cancel raised.
                Thread.interrupted();
                return;
            default:
                illegalState(i);
            }
        }
    }

    @Override
    public final boolean onCancelling() {
        return true;
    }

    @Override
    public final void cancel(Throwable th) {
        AtomicIntegerFieldUpdater atomicintegerfieldupdater;
        int i;

        do {
            i = (atomicintegerfieldupdater = STATE_UPDATER).get(this);
            switch (i) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
                return;
            default:
                illegalState(i);
            }
        } while (!atomicintegerfieldupdater.compareAndSet(this, i, 2));

        runner.interrupt();
        atomicintegerfieldupdater.set(this, 3);
    }

    public static void illegalState(int i) {
        throw new IllegalStateException(("Illegal state " + i).toString());
    }
}
