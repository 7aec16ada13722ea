/*
 * Function over an s4.b_2 argument that walks every entry whose value is a Set. When the set
 * contains the string the storage's d gives for the current time, e is called with that key and
 * a_2.l of the string, and the entry is counted. Otherwise d is called with the key. Afterwards
 * the count decides how HeartBeatInfoStorage.c is handled.
 */
package com.google.firebase.heartbeatinfo;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class f_2 implements Function1 {
    public final HeartBeatInfoStorage b;

    public f_2(HeartBeatInfoStorage heartBeatInfoStorage) {
        this.b = heartBeatInfoStorage;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        s4.b_2 mutablePreferences = (s4.b_2) obj;
        s4.e_2 countKey = HeartBeatInfoStorage.c;
        long count = 0;
        for (Map.Entry entry : (Set<Map.Entry>) mutablePreferences.a().entrySet()) {
            if (entry.getValue() instanceof Set) {
                s4.e_2 key = (s4.e_2) entry.getKey();
                Set<String> set = (Set) entry.getValue();
                String date = this.b.d(System.currentTimeMillis());
                if (set.contains(date)) {
                    mutablePreferences.e(key, com.bytedance.sdk.openadsdk.core.a_2.l(date));
                    count++;
                } else {
                    mutablePreferences.d(key);
                }
            }
        }
        // A zero count calls d with key c instead of storing 0; e.g. three matching sets call e
        // with c and 3.
        if (count == 0) {
            mutablePreferences.d(countKey);
        } else {
            mutablePreferences.e(countKey, Long.valueOf(count));
        }
        return null;
    }
}
