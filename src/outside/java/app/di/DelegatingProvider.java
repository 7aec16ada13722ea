/*
 * Fetches a value from a ServiceProvider delegate once, caches it, and then drops the delegate.
 */
package app.di;

import component.ServiceProvider;

public final class DelegatingProvider implements Provider {
    public volatile ServiceProvider delegate;

    public volatile Object value;

    public static final Object UNINITIALIZED = new Object();

    @Override
    public final Object get() {
        Object o = this.value;
        if (o == UNINITIALIZED) {
            ServiceProvider provider = this.delegate;
            // When the delegate is already null, value is returned unchanged, which may still be
            // UNINITIALIZED.
            if (provider == null) {
                return this.value;
            }
            o = provider.get();
            this.value = o;
            this.delegate = null;
        }
        return o;
    }
}
