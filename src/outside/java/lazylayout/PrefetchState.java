/*
 * Per-item prefetch record holding the owning factory, the item's key and content, a mutable slot
 * id, and a pending content lambda that starts as null.
 */
package lazylayout;

public final class PrefetchState {
    public final LazyItemFactory factory;
    public final Object key;
    public g1.ContentLambda pending;
    public int slotId;
    public final Object content;

    public PrefetchState(LazyItemFactory factory, int slotId, Object key, Object content) {
        this.factory = factory;
        this.key = key;
        this.content = content;
        this.slotId = slotId;
    }
}
