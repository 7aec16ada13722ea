/*
 * Holds lazyClient, which is what k_2.a returns for IndexedSupplier(21).
 */
package com.moloco.sdk.acm.http;

import aq.k_2;
import aq.s_2;

import com.appodeal.ads.services.IndexedSupplier;

public abstract class HttpLazyHolder {
    public static final s_2 lazyClient = k_2.a(new IndexedSupplier(21));
}
