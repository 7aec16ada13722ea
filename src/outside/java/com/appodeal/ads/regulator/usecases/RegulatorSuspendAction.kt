/*
 * Builds suspend lambdas that each defer one wait or action (a resumed activity, job completion,
 * cleanup, or a suspend action) until the caller invokes them.
 */
package com.appodeal.ads.regulator.usecases

import action.SuspendAction
import cleanup.CleanupTask
import com.appodeal.ads.context.AwaitableActivityContext
import kotlinx.coroutines.CompletableJob
import provider.ContextProviderOwner

/**
 * The cast is unchecked and fails only when the lambda runs.
 */
internal fun awaitResumedActivityBlock(owner: ContextProviderOwner) = suspend {
    (owner.contextProvider as AwaitableActivityContext).activityProvider.awaitResumedActivity()
}

internal fun joinJobBlock(job: CompletableJob) = suspend {
    job.join()
}

internal fun cleanUpBlock(task: CleanupTask) = suspend {
    task.cleanUp()
}

internal fun invokeActionBlock(action: SuspendAction) = suspend {
    action.invoke()
}
