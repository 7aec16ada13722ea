package com.lannedor.transport.viewmodel;

import androidx.lifecycle.ViewModel;

public final class NearStopViewModel_HiltModules {
  /**
   * This class only holds the two modules; the private constructor keeps it from being
   * instantiated.
   */
  private NearStopViewModel_HiltModules() {}

  /**
   * Binds NearStopViewModel as a ViewModel; it is created through its assisted factory.
   */
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(NearStopViewModel vm);
  }

  /**
   * provide() gives the value stored under a view model's class in a key map.
   */
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always true; the value marks the key as present.
     */
    public static boolean provide() {
      return true;
    }
  }
}
