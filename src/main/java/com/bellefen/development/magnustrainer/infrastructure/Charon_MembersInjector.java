/*
 * Sets the tracker field of an existing Charon from a stored Provider, calling get() once per
 * injectMembers call.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Charon_MembersInjector implements MembersInjector<Charon> {
  private final Provider<Tracker> trackerProvider;

  public Charon_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(Charon instance) {
    // A null target throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is a direct field write, so Charon.tracker must not be private.
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<Charon> create(Provider<Tracker> trackerProvider) {
    return new Charon_MembersInjector(trackerProvider);
  }
}
