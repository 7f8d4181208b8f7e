/*
 * Sets the tracker and simpleStorage fields of an existing FunnelManager from two stored
 * Providers. Each injectMembers call makes one get() per provider, with tracker first.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunnelManager_MembersInjector implements MembersInjector<FunnelManager> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  public FunnelManager_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.trackerProvider = trackerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(FunnelManager instance) {
    // A null target fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
  }

  /**
   * Factory equivalent of the constructor, taking the arguments in the same order.
   */
  public static MembersInjector<FunnelManager> create(Provider<Tracker> trackerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new FunnelManager_MembersInjector(trackerProvider, simpleStorageProvider);
  }
}
