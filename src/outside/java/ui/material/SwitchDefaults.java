/*
 * Holds shared switch values and chooses an indication: t0.o_2.a when the thumbColors local reads
 * true, otherwise a c_2.
 */
package ui.material;

import y0.m2_2;

public abstract class SwitchDefaults {

    public static final m2_2 thumbColors;
    public static final y0.b0_2 trackColors;
    public static final androidx.compose.material.c_2 defaultColors;
    public static final t0.f_2 trackShapeBorder;
    public static final t0.f_2 trackShape;
    public static final t0.f_2 thumbShape;

    static {
        thumbColors = new m2_2(g_2.q);
        trackColors = y0.x_2.k(g_2.p);
        defaultColors = new androidx.compose.material.c_2(true, r1.t_2.j_2);
        new androidx.compose.material.c_2(false, r1.t_2.j_2);
        trackShapeBorder = new t0.f_2(0.16f, 0.24f, 0.08f, 0.24f);
        trackShape = new t0.f_2(0.08f, 0.12f, 0.04f, 0.12f);
        thumbShape = new t0.f_2(0.08f, 0.12f, 0.04f, 0.1f);
    }

    public static final z.q0_2 rememberSwitchColors(y0.n_2 composer) {
        long color = r1.t_2.j_2;

        z.q0_2 indication;
        // Each branch opens and closes its own composer group with a distinct key before
        // returning.
        if (((Boolean) ((y0.q_2) composer).j(thumbColors)).booleanValue()) {
            ((y0.q_2) composer).W(96412190);
            indication = t0.o_2.a(true, Float.NaN, color, (y0.q_2) composer, 0, 0);
            ((y0.q_2) composer).p(false);
            return indication;
        }
        ((y0.q_2) composer).W(96503175);
        ((y0.q_2) composer).p(false);
        // With the fixed arguments here, the check compares NaN with NaN and the color with
        // itself. When it holds, the shared defaultColors is returned instead of a new c_2 built
        // from the same arguments.
        if (e3.f_2.a(Float.NaN, Float.NaN) && r1.t_2.c(color, color)) {
            return defaultColors;
        }
        return new androidx.compose.material.c_2(true, color);
    }
}
