/*
 * A single shared s_2, built at class load from a ServiceFactory given 28.
 */
package com.appodeal.ads.services;

import aq.s_2;

import com.appodeal.ads.ServiceFactory;

public abstract class ServiceLazyHolder {

    public static final s_2 defaultLazy = aq.k_2.a(new ServiceFactory(28));
}
