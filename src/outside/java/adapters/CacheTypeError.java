/*
 * Supplies an error message naming an unsupported cache type. Both switch branches build the same
 * text, so kind never changes the result.
 */
package adapters;

import io.bidmachine.protobuf.rendering.Rendering;

import supplier.ValueSupplier;

public final class CacheTypeError implements ValueSupplier {
    public final Rendering.CacheType cacheType;
    public final int kind;

    public CacheTypeError(Rendering.CacheType cacheType, int i) {
        this.kind = i;
        this.cacheType = cacheType;
    }

    @Override
    public final Object get() {
        // cacheType must be non-null, because name() is read in either branch.
        switch(kind) {
            default:{
                return "Unsupported CacheType - " + cacheType.name();
            }
            case 0: return "Unsupported CacheType - " + cacheType.name();
        }
    }
}
