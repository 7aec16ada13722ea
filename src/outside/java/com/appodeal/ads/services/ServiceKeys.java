/*
 * Three shared s_2 values, each built once at class load by passing aq.k_2.a an IndexedSupplier
 * with index 0, 1 or 2.
 */
package com.appodeal.ads.services;

import aq.s_2;

public abstract class ServiceKeys {
    public static final s_2 primaryLazy;
    public static final s_2 secondaryLazy;
    public static final s_2 tertiaryLazy;

    static {
        primaryLazy = aq.k_2.a(new IndexedSupplier(0));
        tertiaryLazy = aq.k_2.a(new IndexedSupplier(2));
        secondaryLazy = aq.k_2.a(new IndexedSupplier(1));
    }
}
