/*
 * Holds one public constant array of eighteen integers, each exactly one greater than the one
 * before.
 */
package com.lannedor.transport;

public final class R$styleable {
    public static final int[] ATTRS = {2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
            2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
            2130969098, 2130969099};
}
