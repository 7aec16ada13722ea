/*
 * Runs delayed tasks on a scheduled thread pool and returns a boolean that says whether the task
 * was accepted.
 */
package ad.gam;

import app.task.ErrorLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskScheduler implements Scheduler {

    /**
     * Clamped to the range 2 to 4: eight processors give min(7, 4) = 4, while two processors give
     * min(1, 4) = 1, which max raises to 2.
     */
    public static final int POOL_SIZE = Math.max(
            2,
            Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)
    );
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(POOL_SIZE);

    public final boolean schedule(Runnable task, long delayMs) {
        try {
            executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (Throwable t) {
            ErrorLogger.logError(t);
        }
        return false;
    }

}
