/*
 * Turns three callback interfaces into the outcome of one suspended coroutine: a token resumes it
 * with that token, a task failure resumes it with the exception, and a consent form load failure
 * resumes it with a failed Result as its value.
 */
package com.appodeal.ads.regulator.usecases

import android.util.Log
import com.appodeal.ads.ext.asFailure
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.google.android.gms.tasks.OnFailureListener
import com.tornerel.tax.api.OnTorneRelTokenListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class TokenResultCallback(
    private val continuation: CancellableContinuation<Any?>
) : OnConsentFormLoadFailureListener, OnFailureListener, OnTorneRelTokenListener {

    override fun getToken(token: String?) {
        // Checking isActive keeps a late or repeated callback from resuming an already completed
        // or cancelled continuation.
        if (continuation.isActive) {
            continuation.resume(token)
        }
    }

    override fun onFailure(exception: Exception) {
        if (continuation.isActive) {
            Log.e("AppSetIdInfoManager", "AppSetId wasn't received. Exception", exception)
            continuation.resumeWithException(exception)
        }
    }

    override fun onConsentFormLoadFailure(error: ConsentManagerError) {
        // The failed result is handed over as the resumed value, not thrown.
        val failure: Result<Any?> = error.asFailure()
        continuation.resume(failure)
    }
}
