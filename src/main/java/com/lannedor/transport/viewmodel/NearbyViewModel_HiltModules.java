/*
 * Pairs an abstract binding that exposes NearbyViewModel as a plain ViewModel with a key module
 * whose provide always returns true.
 */
package com.lannedor.transport.viewmodel;

import androidx.lifecycle.ViewModel;

public final class NearbyViewModel_HiltModules {
  private NearbyViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(NearbyViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {

      return true;
    }
  }
}
