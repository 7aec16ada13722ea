/*
 * Builds a FavoritesViewModel on demand: get pulls a FavoritesSource from the stored provider on
 * each call and passes it to newInstance, so every get returns a new view model.
 */
package com.lannedor.transport.viewmodel;

import transport.FavoritesSource;

import dagger.internal.Provider;

public final class FavoritesViewModel_Factory implements Provider {
  private final Provider favoritesRepositoryProvider;

  public FavoritesViewModel_Factory(Provider favoritesRepositoryProvider) {
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  public static FavoritesViewModel_Factory create(Provider favoritesRepositoryProvider) {
    return new FavoritesViewModel_Factory(favoritesRepositoryProvider);
  }

  public static FavoritesViewModel newInstance(FavoritesSource favoritesRepository) {
    return new FavoritesViewModel(favoritesRepository);
  }

  @Override
  public FavoritesViewModel get() {
    // The cast assumes the wrapped provider yields a FavoritesSource; any other object fails here
    // with ClassCastException.
    return newInstance((FavoritesSource) favoritesRepositoryProvider.get());
  }
}
