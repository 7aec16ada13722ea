/*
 * Revokes stored consent in the way that matches the kind of consent information passed in, and
 * reports the outcome as a Result rather than throwing. UMP consent is reset through the platform
 * SDK. Internal consent is cleared by RevokeConsentTask on the IO dispatcher. A null argument
 * changes nothing.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.InternalConsentInformation
import com.appodeal.consent.UmpConsentInformation
import com.appodeal.consent.cache.ConsentCache
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class ConsentRevoker {
    public suspend fun revoke(
        context: Context,
        cache: ConsentCache,
        information: ConsentInformation?
    ): Result<Unit> {
        return try {
            when (information) {
                is UmpConsentInformation -> UserMessagingPlatform.getConsentInformation(context).reset()
                is InternalConsentInformation -> withContext(Dispatchers.IO) {
                    RevokeConsentTask(cache, context).clearCache()
                }
                // With no consent information there is nothing to revoke, so the call still
                // returns success.
                null -> {}
            }

            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
