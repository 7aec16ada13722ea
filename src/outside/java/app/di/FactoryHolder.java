/*
 * Provider that always returns the factory instance passed to its constructor and never creates a
 * new one.
 */
package app.di;

import com.lannedor.transport.viewmodel.NearStopViewModel_Factory_Impl;

public final class FactoryHolder implements Provider {
    public final NearStopViewModel_Factory_Impl factory;

    public FactoryHolder(final NearStopViewModel_Factory_Impl factory) {
        super();
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return factory;
    }
}
