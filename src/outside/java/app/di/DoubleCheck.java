/*
 * Wraps a Provider so that its value is computed at most once and then cached, using
 * double-checked locking over volatile fields.
 */
package app.di;

public final class DoubleCheck implements Provider {
    public volatile Object value;
    public volatile Provider delegate;

    public static final Object UNINITIALIZED = new Object();

    public static Provider of(Provider provider) {
        // An existing DoubleCheck is returned as it is rather than wrapped again.
        if (provider instanceof DoubleCheck) {
            return provider;
        } else {
            DoubleCheck doubleCheck = new DoubleCheck();
            doubleCheck.value = UNINITIALIZED;
            doubleCheck.delegate = provider;
            return doubleCheck;
        }
    }

    @SuppressWarnings({"unchecked", "LockNotBeforeLock"})
    @Override
    public final Object get() {
        Object result = value;
        Object current = result;
        if (current == UNINITIALIZED) {
            // After the value is set, the lock-free read above skips this block; inside the lock,
            // value is read again because another thread may have filled it first.
            synchronized (this) {
                current = value;
                if (current == UNINITIALIZED) {
                    current = delegate.get();
                    Object existing = value;
                    // Detects a delegate.get() that re-entered this provider and stored a
                    // different result, instead of overwriting it.
                    if (existing != UNINITIALIZED && existing != current) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + existing + " & " + current + ". This is likely due to a circular dependency.");
                    }
                    value = current;
                    delegate = null;
                }
            }
            result = current;
        }
        return result;
    }
}
