/*
 * Adjust listener that finishes a waiting continuation with the ad id string it receives,
 * connecting Adjust's callback to a suspended caller.
 */
package com.appodeal.ads.services.adjust.util;

import ads.sdk.l_2;

import com.adjust.sdk.OnAdidReadListener;

import kotlin.Result;
import kotlin.Result$Companion;

public final class AdidReadCallback implements OnAdidReadListener {
    public final l_2 continuation;

    public AdidReadCallback(l_2 cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override // com.adjust.sdk.OnAdidReadListener
    public final void onAdidRead(String str) {
        Result$Companion companion = Result.Companion;
        // The string is passed on as the success value. A null id arrives as null.
        this.continuation.resumeWith(str);
    }
}
