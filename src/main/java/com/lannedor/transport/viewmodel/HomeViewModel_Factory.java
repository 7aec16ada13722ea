/*
 * Builds a HomeViewModel from five dependencies, each held behind its own provider. The
 * constructor and create only store the providers, so nothing is fetched until get runs. get then
 * asks every provider for a value, casts it to the matching parameter type and passes all five to
 * newInstance in constructor order, giving a new view model per call.
 */
package com.lannedor.transport.viewmodel;

import transport.RouteRepository;
import transport.SettingsRepository;

import dagger.internal.Provider;

import java.util.List;

import sync.SyncState;

import app.ui.RouteListModeSource;
import app.ui.TransportIcon;

public final class HomeViewModel_Factory implements Provider {
  private final Provider settingsRepositoryProvider;

  private final Provider routeRepositoryProvider;

  private final Provider routeListModeProvider;

  private final Provider syncStateProvider;

  private final Provider tabConfigsProvider;

  /**
   * The parameters are raw Providers, so passing them in the wrong order still compiles and fails
   * only when get casts the results.
   */
  public HomeViewModel_Factory(Provider settingsRepositoryProvider,
      Provider routeRepositoryProvider, Provider routeListModeProvider,
      Provider syncStateProvider, Provider tabConfigsProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.routeRepositoryProvider = routeRepositoryProvider;
    this.routeListModeProvider = routeListModeProvider;
    this.syncStateProvider = syncStateProvider;
    this.tabConfigsProvider = tabConfigsProvider;
  }

  public static HomeViewModel_Factory create(Provider settingsRepositoryProvider,
      Provider routeRepositoryProvider, Provider routeListModeProvider,
      Provider syncStateProvider, Provider tabConfigsProvider) {
    return new HomeViewModel_Factory(settingsRepositoryProvider, routeRepositoryProvider, routeListModeProvider, syncStateProvider, tabConfigsProvider);
  }

  public static HomeViewModel newInstance(SettingsRepository settingsRepository,
      RouteRepository routeRepository, RouteListModeSource routeListMode, SyncState syncState,
      List<TransportIcon> tabConfigs) {
    return new HomeViewModel(settingsRepository, routeRepository, routeListMode, syncState, tabConfigs);
  }

  @Override
  public HomeViewModel get() {
    // Providers are queried left to right, settings first and tab configs last. The List cast is
    // unchecked, so a list holding other element types passes here unnoticed.
    return newInstance((SettingsRepository)settingsRepositoryProvider.get(), (RouteRepository)routeRepositoryProvider.get(),
        (RouteListModeSource)routeListModeProvider.get(), (SyncState)syncStateProvider.get(), (List<TransportIcon>)tabConfigsProvider.get());
  }
}
