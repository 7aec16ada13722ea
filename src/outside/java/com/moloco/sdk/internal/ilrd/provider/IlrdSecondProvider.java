/*
 * A Function0 that chooses between IlrdSource's two flows by mode. 0 gives e1_2.i(primaryFlow),
 * and any other value gives e1_2.h(secondaryFlow).
 */
package com.moloco.sdk.internal.ilrd.provider;

import er.e1_2;

import kotlin.jvm.functions.Function0;

public final class IlrdSecondProvider implements Function0 {

    public final int mode;

    public final IlrdSource source;

    public IlrdSecondProvider(IlrdSource ilrdSource, int mode) {
        this.mode = mode;
        this.source = ilrdSource;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return e1_2.i(this.source.primaryFlow);
            // Every nonzero mode, negative ones included, takes this branch.
            default:
                return e1_2.h(this.source.secondaryFlow);
        }
    }
}
