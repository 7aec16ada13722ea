/*
 * Node holding three item animation specs. It returns itself as parent data, ignoring both the
 * density and any incoming parent data.
 */
package lazylayout;

import j2.ParentDataProvider;

public final class LazyModifier extends k1.BaseNode implements ParentDataProvider {
    public x.ItemAnimationSpec primaryState;
    public x.ItemAnimationSpec secondaryState;
    public x.ItemAnimationSpec tertiaryState;

    @Override
    public final Object provideParentData(e3.DensityScope density, Object parentData) {
        return this;
    }
}
