/*
 * Creates a NearStopViewModel from two stop ids supplied by the caller plus a NearStopRepository
 * taken from the stored provider. It does not implement Provider: its get takes the two ids,
 * passes them through unchanged, and fetches the repository again on each call.
 */
package com.lannedor.transport.viewmodel;

import transport.NearStopRepository;

import dagger.internal.Provider;

public final class NearStopViewModel_Factory {
  private final Provider nearStopRepositoryProvider;

  public NearStopViewModel_Factory(Provider nearStopRepositoryProvider) {
    this.nearStopRepositoryProvider = nearStopRepositoryProvider;
  }

  public static NearStopViewModel_Factory create(Provider nearStopRepositoryProvider) {
    return new NearStopViewModel_Factory(nearStopRepositoryProvider);
  }

  public static NearStopViewModel newInstance(String stopId, String anchorStopId,
      NearStopRepository nearStopRepository) {
    return new NearStopViewModel(stopId, anchorStopId, nearStopRepository);
  }

  public NearStopViewModel get(String stopId, String anchorStopId) {
    return newInstance(stopId, anchorStopId, (NearStopRepository) nearStopRepositoryProvider.get());
  }
}
