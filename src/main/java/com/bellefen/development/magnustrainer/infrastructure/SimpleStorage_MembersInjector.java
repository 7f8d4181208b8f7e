/*
 * Completes a SimpleStorage after construction by setting its sharedPreferences and tracker fields
 * from two providers. The constructor and create only capture the providers. injectMembers reads
 * them each time it is called.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleStorage_MembersInjector implements MembersInjector<SimpleStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Tracker> trackerProvider;

  public SimpleStorage_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Tracker> trackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(SimpleStorage instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order with no rollback. If the tracker provider throws,
    // sharedPreferences has already been assigned and stays set.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<SimpleStorage> create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Tracker> trackerProvider) {
    return new SimpleStorage_MembersInjector(sharedPreferencesProvider, trackerProvider);
  }
}
