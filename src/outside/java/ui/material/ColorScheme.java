/*
 * Holds a color scheme of twelve colors and a light flag, each wrapped in its own state object
 * made with the same policy. Getters unwrap the r1.t_2 value on every call. Field names do not all
 * match their contents: onSurfaceLocal holds primary, primaryLocal holds primaryVariant, and
 * onSurface lives in onSurfaceState. toString renders every value under its constructor parameter
 * name.
 */
package ui.material;

import y0.g2_2;
import y0.t0_2;
import y0.x0_2;

public final class ColorScheme {

    /**
     * Holds the primary color, read by getPrimary.
     */
    public final x0_2 onSurfaceLocal;
    /**
     * Holds primaryVariant, not primary.
     */
    public final x0_2 primaryLocal;
    public final x0_2 secondaryLocal;
    public final x0_2 secondaryVariantLocal;
    public final x0_2 backgroundLocal;
    public final x0_2 surfaceLocal;
    public final x0_2 errorLocal;
    public final x0_2 onPrimaryLocal;
    public final x0_2 onSecondaryLocal;
    public final x0_2 onBackgroundLocal;
    /**
     * Holds onSurface, read by getOnSurface.
     */
    public final x0_2 onSurfaceState;
    public final x0_2 onErrorLocal;
    public final x0_2 isLightState;

    public ColorScheme(long primary, long primaryVariant, long secondary, long secondaryVariant, long background, long surface, long error, long onPrimary, long onSecondary, long onBackground, long onSurface, long onError, boolean isLight) {
        // Every state object below is made by a d_2.n() call followed by d_2.h with the boxed
        // value and this one policy, in constructor parameter order.
        t0_2 policy = t0_2.g;
        androidx.compose.runtime.d_2.n();
        onSurfaceLocal = androidx.compose.runtime.d_2.h(new r1.t_2(primary), policy);
        androidx.compose.runtime.d_2.n();
        primaryLocal = androidx.compose.runtime.d_2.h(new r1.t_2(primaryVariant), policy);
        androidx.compose.runtime.d_2.n();
        secondaryLocal = androidx.compose.runtime.d_2.h(new r1.t_2(secondary), policy);
        androidx.compose.runtime.d_2.n();
        secondaryVariantLocal = androidx.compose.runtime.d_2.h(new r1.t_2(secondaryVariant), policy);
        androidx.compose.runtime.d_2.n();
        backgroundLocal = androidx.compose.runtime.d_2.h(new r1.t_2(background), policy);
        androidx.compose.runtime.d_2.n();
        surfaceLocal = androidx.compose.runtime.d_2.h(new r1.t_2(surface), policy);
        androidx.compose.runtime.d_2.n();
        errorLocal = androidx.compose.runtime.d_2.h(new r1.t_2(error), policy);
        androidx.compose.runtime.d_2.n();
        onPrimaryLocal = androidx.compose.runtime.d_2.h(new r1.t_2(onPrimary), policy);
        androidx.compose.runtime.d_2.n();
        onSecondaryLocal = androidx.compose.runtime.d_2.h(new r1.t_2(onSecondary), policy);
        androidx.compose.runtime.d_2.n();
        onBackgroundLocal = androidx.compose.runtime.d_2.h(new r1.t_2(onBackground), policy);
        androidx.compose.runtime.d_2.n();
        onSurfaceState = androidx.compose.runtime.d_2.h(new r1.t_2(onSurface), policy);
        androidx.compose.runtime.d_2.n();
        onErrorLocal = androidx.compose.runtime.d_2.h(new r1.t_2(onError), policy);
        androidx.compose.runtime.d_2.n();
        // The flag is stored boxed as a Boolean and unboxed again by isLight.
        isLightState = androidx.compose.runtime.d_2.h((Boolean) isLight, policy);
    }

    public final long getOnSurface() {
        return ((r1.t_2) ((g2_2) onSurfaceState).getValue()).a;
    }

    /**
     * Reads onSurfaceLocal, the field the constructor fills from the primary argument.
     */
    public final long getPrimary() {
        return ((r1.t_2) ((g2_2) onSurfaceLocal).getValue()).a;
    }

    public final long getSurface() {
        return ((r1.t_2) ((g2_2) surfaceLocal).getValue()).a;
    }

    /**
     * Unboxes the stored Boolean, which the constructor sets from a primitive.
     */
    public final boolean isLight() {
        return (Boolean) ((g2_2) isLightState).getValue();
    }

    @Override
    public final String toString() {
        // Produces text of the form Colors(primary=..., primaryVariant=..., ..., isLight=true),
        // with fields in constructor order.
        final StringBuilder sb = new StringBuilder("Colors(primary=");
        sb.append((Object) r1.t_2.i(this.getPrimary()));
        sb.append(", primaryVariant=");
        // z.k_2.f receives the value and the label of the next field, so that label has no
        // separate append. Each label is still written exactly once across the two append styles.
        z.k_2.f(sb, ((r1.t_2) ((g2_2) primaryLocal).getValue()).a, ", secondary=");
        z.k_2.f(sb, ((r1.t_2) ((g2_2) secondaryLocal).getValue()).a, ", secondaryVariant=");
        z.k_2.f(sb, ((r1.t_2) ((g2_2) secondaryVariantLocal).getValue()).a, ", background=");
        sb.append((Object) r1.t_2.i(((r1.t_2) ((g2_2) backgroundLocal).getValue()).a));
        sb.append(", surface=");
        sb.append((Object) r1.t_2.i(this.getSurface()));
        sb.append(", error=");
        z.k_2.f(sb, ((r1.t_2) ((g2_2) errorLocal).getValue()).a, ", onPrimary=");
        z.k_2.f(sb, ((r1.t_2) ((g2_2) onPrimaryLocal).getValue()).a, ", onSecondary=");
        z.k_2.f(sb, ((r1.t_2) ((g2_2) onSecondaryLocal).getValue()).a, ", onBackground=");
        sb.append((Object) r1.t_2.i(((r1.t_2) ((g2_2) onBackgroundLocal).getValue()).a));
        sb.append(", onSurface=");
        sb.append((Object) r1.t_2.i(this.getOnSurface()));
        sb.append(", onError=");
        sb.append((Object) r1.t_2.i(((r1.t_2) ((g2_2) onErrorLocal).getValue()).a));
        sb.append(", isLight=");
        sb.append(this.isLight());
        sb.append(')');
        return sb.toString();
    }
}
