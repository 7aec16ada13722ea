/*
 * A ThreadPoolExecutor that can be closed through AutoCloseable, with close handed to
 * ExecutorUtils.close, so it works in try-with-resources. The static instance field is volatile,
 * so a shared instance written on one thread is seen by readers on others.
 */
package io.bidmachine;

import executors.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TrackingExecutor extends ThreadPoolExecutor implements AutoCloseable {

    public static volatile TrackingExecutor instance;

    public TrackingExecutor(int corePoolSize,
                            int maximumPoolSize,
                            long keepAliveTime,
                            TimeUnit unit,
                            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public final void close() {
        ExecutorUtils.close(this);
    }
}
