/*
 * Holds a main-thread Handler and a small shared thread pool whose overflow tasks are dropped.
 */
package concurrent.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.f_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutor {
    public static final Handler mainHandler;
    public static final ThreadPoolExecutor executor;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // The pool has one core thread, up to two threads and five queue slots. With two threads
        // running and five tasks waiting, the next submission is silently discarded.
        executor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(5), new f_2(1),
                new DiscardingRejectionHandler());
        executor.allowCoreThreadTimeOut(true);
    }
}
