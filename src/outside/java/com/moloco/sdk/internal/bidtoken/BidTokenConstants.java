package com.moloco.sdk.internal.bidtoken;

import ads.sdk.l0_2;

import ir.d_2;
import ir.e_2;

public abstract class BidTokenConstants {

    /**
     * Assigned only after the holder read below.
     */
    public static final d_2 dispatcher;

    static {
        // the holder is read first so that it is initialised before d_2.d
        e_2 defaultDispatcher = l0_2.a;
        dispatcher = d_2.d;
    }
}
