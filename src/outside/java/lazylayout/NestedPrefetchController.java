/*
 * Tracks prefetch progress over a list of states, with one nested-list slot per state plus a
 * current index, a prefetch count and a prefetching flag.
 */
package lazylayout;

import java.util.List;

public final class NestedPrefetchController {
    public final PrefetchOwner owner;
    public boolean prefetching;
    public final List states;
    public int currentIndex;
    public int prefetchCount;
    public final List[] nestedLists;

    public NestedPrefetchController(PrefetchOwner prefetchScheduler, List list) {
        this.owner = prefetchScheduler;
        this.states = list;
        this.nestedLists = new List[list.size()];
        // An empty list is reported through Checks.fail, after the array has already been sized to
        // zero.
        if (list.isEmpty()) {
            d0.Checks.fail("NestedPrefetchController shouldn't be created with no states");
        }
    }
}
