/*
 * Maps a color to the color meant to be drawn on it, using the scheme supplied through
 * colorSchemeLocal. It also builds a default light scheme.
 */
package ui.material;

import y0.g2_2;
import y0.m2_2;
import y0.x0_2;

public abstract class ColorResolver {

    public static final m2_2 colorSchemeLocal;

    static {
        colorSchemeLocal = new m2_2(g_2.j);
    }

    /**
     * Checks the scheme's colors in a fixed order and returns the paired on-color of the first
     * match. Primary and primaryVariant give onPrimary; secondary and secondaryVariant give
     * onSecondary. Background, surface and error then give their own on-colors, and no match
     * returns r1.t_2.j_2.
     */
    public static final long resolveColor(ColorScheme scheme, long color) {
        final long primary = scheme.getPrimary();
        final x0_2 onSecondaryLocal = scheme.onSecondaryLocal;
        final x0_2 onPrimaryLocal = scheme.onPrimaryLocal;
        if (r1.t_2.c(color, primary)) {
            return ((r1.t_2) ((g2_2) onPrimaryLocal).getValue()).a;
        }
        if (r1.t_2.c(color, ((r1.t_2) ((g2_2) scheme.primaryLocal).getValue()).a)) {
            return ((r1.t_2) ((g2_2) onPrimaryLocal).getValue()).a;
        }
        if (r1.t_2.c(color, ((r1.t_2) ((g2_2) scheme.secondaryLocal).getValue()).a)) {
            return ((r1.t_2) ((g2_2) onSecondaryLocal).getValue()).a;
        }
        if (r1.t_2.c(color, ((r1.t_2) ((g2_2) scheme.secondaryVariantLocal).getValue()).a)) {
            return ((r1.t_2) ((g2_2) onSecondaryLocal).getValue()).a;
        }
        // Order matters when colors coincide. In the scheme from createColors, background and
        // surface share one value, so that value matches here as background and gets onBackground.
        if (r1.t_2.c(color, ((r1.t_2) ((g2_2) scheme.backgroundLocal).getValue()).a)) {
            return ((r1.t_2) ((g2_2) scheme.onBackgroundLocal).getValue()).a;
        }
        if (r1.t_2.c(color, scheme.getSurface())) {
            return scheme.getOnSurface();
        }
        if (r1.t_2.c(color, ((r1.t_2) ((g2_2) scheme.errorLocal).getValue()).a)) {
            return ((r1.t_2) ((g2_2) scheme.onErrorLocal).getValue()).a;
        }
        return r1.t_2.j_2;
    }

    /**
     * W and p bracket the lookup as a composer group and must stay paired. A resolved value equal
     * to 16 falls back to the current local content color.
     */
    public static final long resolveColorComposable(long background, y0.n_2 composer) {
        ((y0.q_2) composer).W(-702395103);
        final long color = resolveColor((ColorScheme) ((y0.q_2) composer).j(ColorResolver.colorSchemeLocal), background);
        long result = color;
        if (color == 16) {
            result = ((r1.t_2) ((y0.q_2) composer).j(ContentColorLocal.localContentColor)).a;
        }
        ((y0.q_2) composer).p(false);
        return result;
    }

    /**
     * Bits 0x1, 0x2 and 0x4 of defaultsMask replace primary, primaryVariant and secondary with
     * built-in colors. All other colors are fixed, and the scheme is always light.
     */
    public static ColorScheme createColors(long primary, long primaryVariant, long secondary, int defaultsMask) {
        if ((defaultsMask & 0x1) != 0x0) {
            primary = r1.p_2.c(4284612846L);
        }
        if ((defaultsMask & 0x2) != 0x0) {
            primaryVariant = r1.p_2.c(4281794739L);
        }
        if ((defaultsMask & 0x4) != 0x0) {
            secondary = r1.p_2.c(4278442694L);
        }
        final long secondaryVariant = r1.p_2.c(4278290310L);
        final long lightColor = r1.t_2.e;
        final long errorColor = r1.p_2.c(4289724448L);
        final long darkColor = r1.t_2.b;
        // Arguments follow ColorScheme's constructor order. Background, surface, onPrimary and
        // onError share one color; onSecondary, onBackground and onSurface share another.
        return new ColorScheme(primary, primaryVariant, secondary, secondaryVariant, lightColor, lightColor, errorColor, lightColor, darkColor, darkColor, darkColor, lightColor, true);
    }
}
