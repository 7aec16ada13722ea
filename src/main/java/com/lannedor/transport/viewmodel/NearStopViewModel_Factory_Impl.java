/*
 * Adapts NearStopViewModel_Factory to the NearStopViewModel.Factory interface, with create
 * forwarding both ids to the delegate's get. Both static methods build a new adapter and wrap it
 * in an InstanceFactory.
 */
package com.lannedor.transport.viewmodel;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;


@SuppressWarnings("unchecked")
public final class NearStopViewModel_Factory_Impl implements NearStopViewModel.Factory {
  private final NearStopViewModel_Factory delegateFactory;

  public NearStopViewModel_Factory_Impl(NearStopViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NearStopViewModel create(String stopId, String anchorStopId) {
    return delegateFactory.get(stopId, anchorStopId);
  }

  public static Provider<NearStopViewModel.Factory> createFactoryProvider(NearStopViewModel_Factory delegateFactory) {
    // InstanceFactory holds this one adapter, so every get on the returned provider gives back the
    // same object.
    return InstanceFactory.create(new NearStopViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<NearStopViewModel.Factory> create(NearStopViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new NearStopViewModel_Factory_Impl(delegateFactory));
  }
}
