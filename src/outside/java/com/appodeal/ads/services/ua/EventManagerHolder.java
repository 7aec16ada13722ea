/*
 * Builds, once when the class loads, the single TargetCollector. It gets a coroutine scope named
 * ApdServicesEventManager and the RevenueService taken from ServiceKeys.lazyService.
 */
package com.appodeal.ads.services.ua;

import ads.sdk.e0_2;
import ads.sdk.l0_2;

import com.appodeal.ads.SdkCore;
import com.appodeal.ads.services.RevenueService;
import com.appodeal.ads.services.ServiceKeys;

import kotlinx.coroutines.CoroutineName;

public final class EventManagerHolder {
    public static final EventManagerHolder INSTANCE = new EventManagerHolder();
    public final TargetCollector manager;

    public EventManagerHolder() {
        gr.d_2 scope = e0_2.a(l0_2.a.plus(new CoroutineName("ApdServicesEventManager")));
        SdkCore core = SdkCore.INSTANCE;
        // The cast throws ClassCastException if the stored service is not a RevenueService.
        RevenueService service = (RevenueService) ServiceKeys.lazyService.getValue();
        this.manager = new TargetCollector(scope, service);
    }
}
