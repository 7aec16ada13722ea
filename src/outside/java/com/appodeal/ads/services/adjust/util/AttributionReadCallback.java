/*
 * Adjust listener that completes a waiting continuation with the AdjustAttribution it is handed,
 * so a suspended caller can get Adjust's callback result.
 */
package com.appodeal.ads.services.adjust.util;

import ads.sdk.l_2;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

import kotlin.Result;
import kotlin.Result$Companion;

public final class AttributionReadCallback implements OnAttributionReadListener {
    public final l_2 continuation;

    public AttributionReadCallback(l_2 cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override // com.adjust.sdk.OnAttributionReadListener
    public final void onAttributionRead(AdjustAttribution adjustAttribution) {
        Result$Companion companion = Result.Companion;
        // The attribution object goes through as the success value unchanged, including null if
        // Adjust supplies none.
        this.continuation.resumeWith(adjustAttribution);
    }
}
