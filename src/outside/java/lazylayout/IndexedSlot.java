/*
 * Immutable pair of an item index and a prefetch owner, read through two getters.
 */
package lazylayout;

public final class IndexedSlot {
    public final int index;
    public final PrefetchOwner slot;

    public IndexedSlot(int index, PrefetchOwner prefetchOwner) {
        this.index = index;
        this.slot = prefetchOwner;
    }

    public final int getIndex() {
        return this.index;
    }

    public final PrefetchOwner getSlot() {
        return this.slot;
    }
}
