/*
 * Fills sqliteManager, simpleStorage, tracker and sessionTracker on an existing
 * PurchaseTokenManager from four stored Providers. Each injectMembers call makes one get() on each
 * provider, in that order.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseTokenManager_MembersInjector implements MembersInjector<PurchaseTokenManager> {
  /**
   * Supplies a TrainerDatabase, which injectMembers stores in the sqliteManager field.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  public PurchaseTokenManager_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider, Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
  }

  @Override
  public void injectMembers(PurchaseTokenManager instance) {
    // This is thrown before any provider is asked for a value, so a null target triggers no get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These are direct writes into non-private fields. If a later get() throws, the fields
    // assigned above stay set.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
    instance.tracker = trackerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
  }

  /**
   * Gives the same result as the constructor, with the arguments in the same order.
   */
  public static MembersInjector<PurchaseTokenManager> create(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider, Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider) {
    return new PurchaseTokenManager_MembersInjector(sqliteManagerProvider, simpleStorageProvider,
        trackerProvider, sessionTrackerProvider);
  }
}
