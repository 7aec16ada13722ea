/*
 * Immutable cache record that holds its value only weakly, so the referent may be collected and
 * reference.get() then returns null.
 */
package memory.cache;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakCacheEntry {
    public final WeakReference reference;
    public final Map metadata;
    public final int hash;
    public final int size;

    public WeakCacheEntry(int hash, WeakReference reference, Map metadata, int size) {
        this.hash = hash;
        this.reference = reference;
        this.metadata = metadata;
        this.size = size;
    }
}
