/*
 * Supplies default button measurements and builds a color set from the current color scheme.
 * Background and content colors are filled in when the caller leaves them to defaults.
 */
package ui.material;

import e0.y0_2;

import y0.m2_2;

public abstract class ButtonDefaults {

    public static final y0_2 contentPadding;
    public static final float minWidth;
    public static final float minHeight;
    public static final float alpha;
    public static final y0_2 iconPadding;

    static {
        final float n = 16;
        final float n2 = 8;
        // Padding values are 16, 8, 16, 8 in y0_2's argument order; icon padding below is 8 on all
        // four.
        contentPadding = new y0_2(n, n2, n, n2);
        minWidth = 64;
        minHeight = 36;
        alpha = 1;
        iconPadding = new y0_2(n2, n2, n2, n2);
    }

    /**
     * Bit 0x1 of defaultsMask swaps in the scheme's primary as background. Bit 0x2 derives the
     * content color from that background, so with mask 3 the content color is resolved against the
     * defaulted primary. With mask 0 both arguments are kept.
     */
    public static l_2 defaultStyle(long backgroundColor, long contentColor, y0.n_2 composer, final int changed, final int defaultsMask) {
        if ((defaultsMask & 0x1) != 0x0) {
            final m2_2 colorSchemeLocal = ColorResolver.colorSchemeLocal;
            backgroundColor = ((ColorScheme) ((y0.q_2) composer).j(colorSchemeLocal)).getPrimary();
        }
        if ((defaultsMask & 0x2) != 0x0) {
            contentColor = ColorResolver.resolveColorComposable(backgroundColor, composer);
        }
        final m2_2 colorSchemeLocal2 = ColorResolver.colorSchemeLocal;
        // The disabled background combines onSurface at 0.12 with the surface color; the disabled
        // content below is onSurface at 0.38.
        final long disabledBackground = r1.p_2.j(r1.t_2.b(0.12f, ((ColorScheme) ((y0.q_2) composer).j(colorSchemeLocal2)).getOnSurface()), ((ColorScheme) ((y0.q_2) composer).j(colorSchemeLocal2)).getSurface());
        final long onSurface = ((ColorScheme) ((y0.q_2) composer).j(colorSchemeLocal2)).getOnSurface();
        final long localContent = ((r1.t_2) ((y0.q_2) composer).j(ContentColorLocal.localContentColor)).a;
        if (((ColorScheme) ((y0.q_2) composer).j(colorSchemeLocal2)).isLight()) {
            r1.p_2.o(localContent);
        }
        else {
            r1.p_2.o(localContent);
        }

        return new l_2(backgroundColor, contentColor, disabledBackground, r1.t_2.b(0.38f, onSurface));
    }
}
