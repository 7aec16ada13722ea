/*
 * A Function0 whose mode picks the IlrdSource flow to hand out. Mode 0 passes primaryFlow to
 * e1_2.i, and every other mode passes secondaryFlow to e1_2.h.
 */
package com.moloco.sdk.internal.ilrd.provider;

import er.e1_2;

import kotlin.jvm.functions.Function0;

public final class IlrdFirstProvider implements Function0 {

    public final int mode;

    public final IlrdSource source;

    public IlrdFirstProvider(IlrdSource ilrdSource, int mode) {
        this.mode = mode;
        this.source = ilrdSource;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return e1_2.i(this.source.primaryFlow);
            // Any mode other than 0, such as 1 or -3, lands here.
            default:
                return e1_2.h(this.source.secondaryFlow);
        }
    }
}
