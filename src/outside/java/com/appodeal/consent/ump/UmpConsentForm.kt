/*
 * Consent form backed by the UMP SDK. prepare runs CoroutineTaskRunner on the main dispatcher and
 * suspends until it finishes. show starts ShowFormTask in this form's own main-thread scope and
 * returns at once. Both tasks receive this instance. umpForm starts as null.
 */
package com.appodeal.consent.ump

import android.app.Activity
import android.content.Context
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.SubscriptionOption

internal class UmpConsentForm : ConsentForm {

    var umpForm: com.google.android.ump.ConsentForm? = null

    /**
     * Main.immediate skips re-dispatching when the caller is already on the main thread.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate

    val scope: CoroutineScope = CoroutineScope(dispatcher)

    suspend fun prepare(context: Context) = run {
        SubscriptionOption.log("[UMP] UmpConsentForm - prepare", null)
        withContext(dispatcher) {
            CoroutineTaskRunner(context, this@UmpConsentForm).run()
        }
    }

    override fun show(activity: Activity, listener: OnConsentFormDismissedListener?) {
        // The task starts at once when called on the main thread. Otherwise it is queued there.
        scope.launch { ShowFormTask(this@UmpConsentForm, activity, listener).run() }
    }
}
