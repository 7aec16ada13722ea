/*
 * Exposes NearStopViewModel_HiltModules.KeyModule.provide as a Provider of Boolean, with get
 * boxing the primitive result of that static call. create returns one shared instance kept in
 * InstanceHolder, which is initialized when that holder class is first used.
 */
package com.lannedor.transport.viewmodel;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NearStopViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NearStopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NearStopViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final NearStopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NearStopViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
