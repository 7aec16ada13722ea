/*
 * Builds a NearbyViewModel from a location source, a stops source, a NearStopRepository, an
 * analytics tracker and a coroutine dispatcher, each held behind its own provider. Construction
 * only stores the providers. get fetches one value from each, casts it and passes all five to
 * newInstance in constructor order, so each call yields a new view model.
 */
package com.lannedor.transport.viewmodel;

import analytics.AnalyticsTracker;

import transport.NearStopRepository;
import transport.StopsSource;

import dagger.internal.Provider;

import location.LocationSource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NearbyViewModel_Factory implements Provider {
  private final Provider locationProvider;

  private final Provider stopRepositoryProvider;

  private final Provider nearStopRepositoryProvider;

  private final Provider analyticsTrackerProvider;

  private final Provider defaultDispatcherProvider;

  /**
   * The order of these raw Provider parameters must match the fields, since a misordered call
   * compiles and fails only at the casts in get.
   */
  public NearbyViewModel_Factory(Provider locationProvider, Provider stopRepositoryProvider,
      Provider nearStopRepositoryProvider, Provider analyticsTrackerProvider,
      Provider defaultDispatcherProvider) {
    this.locationProvider = locationProvider;
    this.stopRepositoryProvider = stopRepositoryProvider;
    this.nearStopRepositoryProvider = nearStopRepositoryProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  public static NearbyViewModel_Factory create(Provider locationProvider,
      Provider stopRepositoryProvider, Provider nearStopRepositoryProvider,
      Provider analyticsTrackerProvider, Provider defaultDispatcherProvider) {
    return new NearbyViewModel_Factory(locationProvider, stopRepositoryProvider, nearStopRepositoryProvider, analyticsTrackerProvider, defaultDispatcherProvider);
  }

  public static NearbyViewModel newInstance(LocationSource location, StopsSource stopRepository,
      NearStopRepository nearStopRepository, AnalyticsTracker analyticsTracker,
      CoroutineDispatcher defaultDispatcher) {
    return new NearbyViewModel(location, stopRepository, nearStopRepository, analyticsTracker, defaultDispatcher);
  }

  @Override
  public NearbyViewModel get() {
    // Providers are read left to right, so the location source is fetched first and the dispatcher
    // last; an exception in one stops the later ones from running.
    return newInstance((LocationSource)locationProvider.get(), (StopsSource)stopRepositoryProvider.get(), (NearStopRepository)nearStopRepositoryProvider.get(), (AnalyticsTracker)analyticsTrackerProvider.get(), (CoroutineDispatcher)defaultDispatcherProvider.get());
  }
}
