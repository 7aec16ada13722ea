/*
 * Function that calls e on its s4.b_2 argument with key HeartBeatInfoStorage.b and the long given
 * at construction, returning null.
 */
package com.google.firebase.heartbeatinfo;

import kotlin.jvm.functions.Function1;

public final class g_2 implements Function1 {
    public final long b;

    public g_2(long count) {
        this.b = count;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        s4.b_2 mutablePreferences = (s4.b_2) obj;
        mutablePreferences.e(HeartBeatInfoStorage.b, Long.valueOf(this.b));
        return null;
    }
}
