/*
 * Holds one shared b0_2 built once by y0.x_2.k from g_2.k.
 */
package ui.material;

public abstract class ContentColorDefaults {
    public static final y0.b0_2 contentColor;
    static {
        contentColor = y0.x_2.k(g_2.k);
    }
}
