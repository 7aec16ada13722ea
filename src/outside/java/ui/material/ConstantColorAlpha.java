/*
 * Implements v_2 by returning field b of the c_2 state given at construction, read on every call.
 */
package ui.material;

import r1.v_2;

public final class ConstantColorAlpha implements v_2 {

    public final androidx.compose.material.c_2 state;

    public ConstantColorAlpha(androidx.compose.material.c_2 state) {this.state = state;}

    @Override
    public final long a() {
        return state.b;
    }
}
