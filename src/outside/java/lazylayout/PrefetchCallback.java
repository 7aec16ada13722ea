/*
 * Single-method callback that receives a prefetch owner.
 */
package lazylayout;

public interface PrefetchCallback {
    void onPrefetch(PrefetchOwner prefetchOwner);
}
