/*
 * Lazily created singleton that posts Runnables to the main thread through a Handler it builds on
 * first use. Both the instance and that Handler are created with double-checked locking.
 */
package app.threading;

import android.os.Looper;

import com.applovin.impl.fa_2;

import app.ui.i_2;

public final class MainThreadExecutor extends i_2 {

    public static volatile MainThreadExecutor instance;
    public static final fa_2 dispatcher;
    public final MainHandlerHolder handlerHolder;

    static {
        dispatcher = new fa_2(2);
    }

    public MainThreadExecutor() {
        handlerHolder = new MainHandlerHolder();
    }

    public final void post(Runnable r) {
        MainHandlerHolder holder = handlerHolder;
        // The second null check inside the lock keeps two racing threads from both building a
        // Handler.
        if (holder.handler == null) {
            Object lock = holder.lock;
            synchronized (lock) {
                if (holder.handler == null) {
                    holder.handler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        // Posting happens outside the lock; the Handler field is non-null here on every path.
        holder.handler.post(r);
    }

    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // Locking on the class object plus the inner null check ensures at most one instance is
        // ever created.
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }
}
