/*
 * Function that takes an s4.b_2 argument, calls its e with key HeartBeatInfoStorage.d and the
 * string held here, then passes the argument and that string to the storage's h method. It returns
 * null.
 */
package com.google.firebase.heartbeatinfo;

import kotlin.jvm.functions.Function1;

public final class d_2 implements Function1 {
    public final HeartBeatInfoStorage b;
    public final String c;

    public d_2(HeartBeatInfoStorage heartBeatInfoStorage, String value) {
        this.b = heartBeatInfoStorage;
        this.c = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        s4.b_2 mutablePreferences = (s4.b_2) obj;
        s4.e_2 storageKey = HeartBeatInfoStorage.b;
        HeartBeatInfoStorage storage = this.b;
        s4.e_2 key = HeartBeatInfoStorage.d;
        String value = this.c;
        mutablePreferences.e(key, value);
        storage.h(mutablePreferences, value);
        return null;
    }
}
