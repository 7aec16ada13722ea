/*
 * Shared prefetch handle whose markAsUrgent and cancel do nothing.
 */
package lazylayout;

public final class NoOpCallback implements PrefetchHandle {
    public static final NoOpCallback instance = new NoOpCallback();

    @Override
    public final void markAsUrgent() {
    }

    @Override
    public final void cancel() {
    }
}
