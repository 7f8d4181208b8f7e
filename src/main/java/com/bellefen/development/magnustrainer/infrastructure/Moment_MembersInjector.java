/*
 * Sets the tracker field of an existing Moment from a stored Provider, with one get() per
 * injectMembers call.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Moment_MembersInjector implements MembersInjector<Moment> {
  private final Provider<Tracker> trackerProvider;

  public Moment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(Moment instance) {
    // Null is rejected before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is a direct write, so Moment.tracker must stay non-private.
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<Moment> create(Provider<Tracker> trackerProvider) {
    return new Moment_MembersInjector(trackerProvider);
  }
}
