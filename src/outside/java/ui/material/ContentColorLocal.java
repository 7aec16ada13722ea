/*
 * Holds the b0_2 read as the current content color by the button, resolver and switch code.
 */
package ui.material;

public abstract class ContentColorLocal {

    public static final y0.b0_2 localContentColor;
    static {
        localContentColor = y0.x_2.k(g_2.l);
    }
}
