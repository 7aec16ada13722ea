/*
 * Wraps a modifier through HomeScreenKt.wrap and then appends a SizeAnimationModifierElement,
 * whose spec is built from a ReduceInput that packs the value 1 into both 32-bit halves.
 */
package androidx.compose.animation;

import anim.ComposeFactories;

import geometry.ReduceInput;

import modifiers.Modifier2;

import app.ui.HomeScreenKt;

public abstract class c_2 {
    // Both 32-bit halves hold Integer.MIN_VALUE.
    public static final long a = ((long) Integer.MIN_VALUE & 0xffffffffL) | ((long) Integer.MIN_VALUE << 32);

    public static Modifier2 a(Modifier2 modifier) {
        return HomeScreenKt.wrap(modifier).then(new SizeAnimationModifierElement(ComposeFactories.createSpec(1, new ReduceInput((1L & 0xffffffffL) | (1L << 32)))));
    }
}
