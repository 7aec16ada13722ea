/*
 * Holds the static cacheStore and cacheKey fields, plus lazyCache, which is what k_2.a returns for
 * IndexedSupplier(20).
 */
package com.moloco.sdk.acm.http;

import aq.k_2;
import aq.s_2;

import com.appodeal.ads.services.IndexedSupplier;

public abstract class HttpConfig {
    public static yo.b_2 cacheStore;
    public static String cacheKey;
    public static final s_2 lazyCache = k_2.a(new IndexedSupplier(20));
}
