/*
 * Wraps NearbyViewModel_HiltModules.KeyModule.provide, which returns true, as a Provider of
 * Boolean, so get always yields Boolean.TRUE. create hands out one shared instance from
 * InstanceHolder, set up when that holder class is first used.
 */
package com.lannedor.transport.viewmodel;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NearbyViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NearbyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NearbyViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final NearbyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NearbyViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
