package com.moloco.sdk.internal.ortb;

import aq.k_2;
import aq.s_2;

import com.appodeal.ads.services.IndexedSupplier;

public abstract class OrtbConstants {

    /**
     * Supplier index 24 builds this instance lazily on first access through k_2.a.
     */
    public static final s_2 lazyInstance = k_2.a(new IndexedSupplier(24));
}
