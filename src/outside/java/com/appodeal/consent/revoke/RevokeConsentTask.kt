/*
 * Clears internal consent data in a fixed order: the in-memory cache using the application
 * context, then its storage, then each registered cache entry one at a time.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.cache.CacheRegistry
import com.appodeal.consent.cache.ClearEntryTask
import com.appodeal.consent.cache.ConsentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RevokeConsentTask(
    private val cache: ConsentCache,
    private val context: Context,
) {
    suspend fun clearCache() {
        val applicationContext = context.applicationContext
        cache.clear(applicationContext)
        withContext(Dispatchers.IO) { cache.clearStorage() }
        // Reads the registry items once, then clears each item in turn on the IO dispatcher.
        CacheRegistry.items.value.forEach { item -> withContext(Dispatchers.IO) { ClearEntryTask(item, cache).run() } }
    }
}
