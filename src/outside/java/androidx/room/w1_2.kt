/*
 * Runs one of several suspend bodies chosen by s. Values 0, 1 and 2 call f on u, collect a Flow or
 * join a Job. Any other value refreshes a HomeActivityCompose's subscriptions and then sets up its
 * subscription prompt.
 */
package androidx.room

import com.lannedor.transport.ui.HomeActivityCompose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import subscription.SubscriptionStatus

// s selects which body runs; u is the value that body works on.
class w1_2(val u: Any?, val s: Int) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope argument is never used.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (s) {
            0 -> {
                (u as g2_2).f()
                Unit
            }
            1 -> (u as Flow<*>).collect()
            2 -> (u as Job).join()
            else -> {
                val compose = u as HomeActivityCompose
                compose.subscriptionManager.refresh()
                compose.getHomeViewModel().setupSubscriptionPrompt(
                    false,
                    SubscriptionStatus.subscribed.value as Boolean?
                )
                Unit
            }
        }
    }
}
