/*
 * Holds one static s_2, made by k_2.a from IndexedSupplier(6).
 */
package com.appodeal.ads.targeting;

import aq.k_2;
import aq.s_2;

import com.appodeal.ads.services.IndexedSupplier;

public abstract class TargetingConfigs {
    public static final s_2 configs = k_2.a(new IndexedSupplier(6));
}
