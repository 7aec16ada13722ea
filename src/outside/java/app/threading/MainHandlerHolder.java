/*
 * Keeps a lazily created Handler, guarded by a lock, and a fixed pool of four worker threads.
 * createHandler picks how to build a Handler by platform version.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.i_2;

public final class MainHandlerHolder extends i_2 {

    public final Object lock = new Object();
    /**
     * Volatile so that a Handler published under the lock is seen by threads that check it without
     * locking.
     */
    public volatile Handler handler;
    public final ExecutorService executor;

    public MainHandlerHolder() {
        executor = Executors.newFixedThreadPool(4, new b_2());
    }

    public static Handler createHandler(Looper loop) {
        // API 28 and above delegate to a4.i_2.b.
        if (Build.VERSION.SDK_INT >= 28) {
            return a4.i_2.b(loop);
        }
        else {
            // before API 28: hidden Handler(Looper, Callback, boolean) constructor
            try {
                return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(loop, null, true);
            }
            catch (IllegalAccessException ignored) {
            }
            catch (InstantiationException ignored) {
            }
            catch (NoSuchMethodException ignored) {
            }
            catch (InvocationTargetException ignored) {
            }
            // Reached when reflection throws one of the four caught exceptions; any other
            // exception propagates to the caller.
            return new Handler(loop);
        }
    }
}
