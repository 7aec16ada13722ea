/*
 * Supplies an error message naming an unsupported orientation. Both branches give the same text,
 * so kind has no effect, and orientation must be non-null because name() is read on it.
 */
package adapters;

import io.bidmachine.protobuf.rendering.Rendering;

import supplier.ValueSupplier;

public final class OrientationError implements ValueSupplier {
    public final Rendering.Orientation orientation;
    public final int kind;

    public OrientationError(Rendering.Orientation orientation, int i) {
        this.kind = i;
        this.orientation = orientation;
    }

    @Override
    public final Object get() {
        switch (kind) {
            default:{
                return "Unsupported Orientation - " + orientation.name();
            }
            case 0: return "Unsupported Orientation - " + orientation.name();
        }
    }
}
