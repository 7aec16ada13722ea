/*
 * Measures its child with the given constraints. When enforcement is on, it enlarges the reported
 * size to at least a minimum before placing the child through a0_2. Intrinsic measurements go to
 * shared helpers.
 */
package ui.material;

import h2.f1_2;
import h2.s0_2;
import h2.t0_2;
import h2.q0_2;

public final class SizedLayoutModifier extends k1.l_2 implements j2.m_2, j2.z_2 {

    @Override
    public final s0_2 a(t0_2 scope, q0_2 measurable, long constraints) {
        int enforce = 0;
        // Enforcement needs field o to be true and the lookup of x_2.a on this node to yield true.
        // Otherwise the child's own size is used unchanged.
        if (o && ((Boolean) j2.p_2.e(this, x_2.a)).booleanValue()){
            enforce = 1;
        }
        final long minSize = x_2.b;
        final f1_2 placeable = measurable.H(constraints);
        int width;
        if (enforce != 0) {
            // Width uses m9.f_2.D and height uses m9.f_2.z of minSize, each converted by scope.S.
            // If those give 48 and 48, a 20 by 50 child reports 48 by 50.
            width = Math.max(placeable.b, scope.S(m9.f_2.D(minSize)));
        }
        else {
            width = placeable.b;
        }
        int height;
        if (enforce != 0) {
            height = Math.max(placeable.c, scope.S(m9.f_2.z(minSize)));
        }
        else {
            height = placeable.c;
        }
        return com.google.android.gms.ads.internal.client.a_2.n(scope, width, height, new a0_2(width, placeable, height));
    }

    @Override
    public final int b(j2.s0_2 intrinsicScope, q0_2 measurable, int size) {
        return com.google.android.gms.ads.internal.client.a_2.f(this, intrinsicScope, measurable, size);
    }

    @Override
    public final int c(j2.s0_2 intrinsicScope, q0_2 measurable, int size) {
        return com.google.android.gms.ads.internal.client.a_2.c(this, intrinsicScope, measurable, size);
    }

    @Override
    public final int e(j2.s0_2 intrinsicScope, q0_2 measurable, int size) {
        return com.google.android.gms.ads.internal.client.a_2.d(this, intrinsicScope, measurable, size);
    }

    @Override
    public final int f(j2.s0_2 intrinsicScope, q0_2 measurable, int size) {
        return com.google.android.gms.ads.internal.client.a_2.g(this, intrinsicScope, measurable, size);
    }
}
