/*
 * Contract for a purchase-validation service: set it up through a ConnectorCallback, then check
 * purchases one at a time.
 */
package com.appodeal.ads.services.appsflyer.purchasable;

import android.content.Context;

import com.appodeal.ads.inapp.InAppPurchase;
import com.appodeal.ads.modules.common.internal.service.ConnectorCallback;

import kotlin.coroutines.Continuation;

public interface AppsFlyerPurchasable {
    void initialize(Context context, ConnectorCallback connectorCallback);

    /**
     * Suspend-style: returns either the outcome or the suspension marker, with the outcome
     * delivered later through continuation.
     */
    Object validatePurchase(InAppPurchase inAppPurchase, Continuation continuation);
}
