/*
 * Holds two fixed, read-only sets of direction keys, seven starting with "a-b" and five starting
 * with "b-a", exposed both as static fields and through getters.
 */
package com.lannedor.transport.data;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class DirectionSets {
    public static final Set<String> groupA = SetsKt.setOf(
            "a-b",
            "a-b1",
            "a-b2",
            "a-b3",
            "a-b4",
            "a-b5",
            "a-b6"
    );
    public static final Set<String> groupB = SetsKt.setOf(
            "b-a",
            "b-a1",
            "b-a2",
            "b-a3",
            "b-a4"
    );

    public static Set<String> getGroupA() {
        return groupA;
    }

    public static Set<String> getGroupB() {
        return groupB;
    }
}
