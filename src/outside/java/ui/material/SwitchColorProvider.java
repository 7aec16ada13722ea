/*
 * Shared stateless provider that picks a color and a t0.f_2 value from the current content color
 * and whether the scheme is light.
 */
package ui.material;

import t0.p_2;

public final class SwitchColorProvider implements p_2 {

    public static final SwitchColorProvider instance;

    static {
        instance = new SwitchColorProvider();
    }

    @Override
    public final long a(y0.q_2 composer) {
        // W and p bracket each method as a composer group and must stay paired on every path.
        composer.W(-1599906584);
        final long contentColor = ((r1.t_2) composer.j(ContentColorLocal.localContentColor)).a;
        final boolean light = ((ColorScheme) composer.j(ColorResolver.colorSchemeLocal)).isLight();
        final float luminance = r1.p_2.o(contentColor);
        final long color = r1.t_2.e;
        long n;
        // Only a dark scheme with an r1.p_2.o value below 0.5 gets r1.t_2.e; a light scheme always
        // keeps the content color.
        if (!light && luminance < 0.5) {
            n = color;
        }
        else {
            n = contentColor;
        }
        composer.p(false);
        return n;
    }

    @Override
    public final t0.f_2 b(y0.q_2 composer) {
        composer.W(112776173);
        final long contentColor = ((r1.t_2) composer.j(ContentColorLocal.localContentColor)).a;
        final boolean light = ((ColorScheme) composer.j(ColorResolver.colorSchemeLocal)).isLight();
        t0.f_2 alpha;
        // Light schemes choose trackShapeBorder when the value exceeds 0.5 and trackShape
        // otherwise, including exactly 0.5. Dark schemes always get thumbShape.
        if (light) {
            final float luminance = r1.p_2.o(contentColor);
            if (luminance > 0.5) {
                alpha = SwitchDefaults.trackShapeBorder;
            }
            else {
                alpha = SwitchDefaults.trackShape;
            }
        }
        else {
            alpha = SwitchDefaults.thumbShape;
        }
        composer.p(false);
        return alpha;
    }
}
