/*
 * Sets the tracker field of an existing DatabaseUtils from a stored Provider, calling get() once
 * per injection.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatabaseUtils_MembersInjector implements MembersInjector<DatabaseUtils> {
  private final Provider<Tracker> trackerProvider;

  public DatabaseUtils_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(DatabaseUtils instance) {
    // A null target throws NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The value is assigned directly, so the field must stay visible within this package.
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<DatabaseUtils> create(Provider<Tracker> trackerProvider) {
    return new DatabaseUtils_MembersInjector(trackerProvider);
  }
}
