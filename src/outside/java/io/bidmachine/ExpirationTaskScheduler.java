/*
 * Schedules ExpirationTasks on the main-thread handler after a delay and cancels them, keeping
 * each task's cancelled flag in step with whether it is queued.
 */
package io.bidmachine;

import common.PermissionChecker;
import tasks.ExpirationTask;

public final class ExpirationTaskScheduler implements ExpirationHandler.TaskScheduler {

    @Override
    public final void scheduleTask(ExpirationTask task,
                                   long delayInMillis) {
        // Cleared before posting so a task cancelled earlier can be scheduled again.
        task.cancelled.set(false);
        PermissionChecker.mainHandler.postDelayed(task, delayInMillis);
    }

    @Override
    public final void cancelTask(ExpirationTask task) {
        task.cancelled.set(true);
        PermissionChecker.mainHandler.removeCallbacks(task);
    }
}
