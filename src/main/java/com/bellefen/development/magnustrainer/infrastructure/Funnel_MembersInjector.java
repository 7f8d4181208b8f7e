/*
 * Sets tracker and simpleStorage on an existing Funnel, taking each value from a Provider saved at
 * construction. Every injectMembers call makes one get() on each provider.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Funnel_MembersInjector implements MembersInjector<Funnel> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  public Funnel_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.trackerProvider = trackerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(Funnel instance) {
    // Null is rejected before any get(), so no provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the tracker provider throws, simpleStorage below is left as it was.
    instance.tracker = trackerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
  }

  public static MembersInjector<Funnel> create(Provider<Tracker> trackerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new Funnel_MembersInjector(trackerProvider, simpleStorageProvider);
  }
}
