/*
 * Supplies an error message about an unsupported layout anchor. Kind 0 reports a source anchor
 * using its string form, and any other kind reports a side-type anchor using name().
 */
package adapters;

import io.bidmachine.protobuf.rendering.Rendering;

import supplier.ValueSupplier;

public final class AnchorError implements ValueSupplier {
    public final Rendering.Phase.ViewComponent.Layout.Constraint.Anchor anchor;
    public final int kind;

    public AnchorError(
            Rendering.Phase.ViewComponent.Layout.Constraint.Anchor anchor, int i) {
        this.kind = i;
        this.anchor = anchor;
    }

    @Override
    public final Object get() {
        switch (kind) {
            default:{
                // anchor must be non-null here, since name() is called on it.
                return "Unsupported Anchor for SideType - " + anchor.name();
            }
            case 0: return "Unsupported SourceAnchor - " + anchor;
        }

    }
}
