/*
 * A semaphore with the given number of permits, which passes 0 as the second AbstractSemaphore
 * argument.
 */
package app.sync;

public final class CountingSemaphore extends AbstractSemaphore implements Semaphore {
    public CountingSemaphore(int permits) {
        super(permits, 0);
    }
}
