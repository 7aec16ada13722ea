/*
 * Groups two nested pieces for FavoritesViewModel: an abstract binding that exposes it as a plain
 * ViewModel, and a key module whose provide always returns true.
 */
package com.lannedor.transport.viewmodel;

import androidx.lifecycle.ViewModel;

public final class FavoritesViewModel_HiltModules {
  private FavoritesViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(FavoritesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {

      return true;
    }
  }
}
