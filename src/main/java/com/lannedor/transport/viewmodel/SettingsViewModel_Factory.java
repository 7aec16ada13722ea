/*
 * Builds a SettingsViewModel on demand: get pulls a SettingsRepository from the stored provider on
 * each call and passes it to newInstance, so every get returns a new view model.
 */
package com.lannedor.transport.viewmodel;

import transport.SettingsRepository;

import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Provider {
  private final Provider settingsRepositoryProvider;

  public SettingsViewModel_Factory(Provider settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static SettingsViewModel_Factory create(Provider settingsRepositoryProvider) {
    return new SettingsViewModel_Factory(settingsRepositoryProvider);
  }

  public static SettingsViewModel newInstance(SettingsRepository settingsRepository) {
    return new SettingsViewModel(settingsRepository);
  }

  @Override
  public SettingsViewModel get() {
    // The cast assumes the wrapped provider yields a SettingsRepository; any other object fails
    // here with ClassCastException.
    return newInstance((SettingsRepository) settingsRepositoryProvider.get());
  }
}
