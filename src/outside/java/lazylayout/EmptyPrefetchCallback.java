/*
 * A prefetch callback that ignores every onPrefetch call.
 */
package lazylayout;

public final class EmptyPrefetchCallback implements PrefetchCallback {
    @Override
    public final void onPrefetch(PrefetchOwner prefetchOwner) {
    }
}
