/*
 * Implements v_2 by returning the one color fixed at construction.
 */
package ui.material;

import r1.v_2;

public final class ConstantColorProvider implements v_2 {

    public final long color;

    public ConstantColorProvider(long color) {
        this.color = color;
    }

    @Override
    public final long a() {
        return this.color;
    }
}
