/*
 * Holds one shared m2_2 created once from g_2.r.
 */
package ui.material;

import y0.m2_2;

public abstract class SwitchColorsLocal {

    public static final m2_2 colorsLocal;

    static {
        colorsLocal = new m2_2(g_2.r);
    }
}
