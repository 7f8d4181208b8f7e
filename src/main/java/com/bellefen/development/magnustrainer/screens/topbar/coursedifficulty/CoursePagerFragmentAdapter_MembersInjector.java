/*
 * Assigns a Tracker to the tracker field of an existing CoursePagerFragmentAdapter. The Provider
 * is kept from construction, so one injector can fill several adapters, calling get() once per
 * injectMembers call.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursePagerFragmentAdapter_MembersInjector implements MembersInjector<CoursePagerFragmentAdapter> {
  private final Provider<Tracker> trackerProvider;

  public CoursePagerFragmentAdapter_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<CoursePagerFragmentAdapter> create(
      Provider<Tracker> trackerProvider) {
    return new CoursePagerFragmentAdapter_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(CoursePagerFragmentAdapter instance) {
    // A null adapter throws before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.get();
  }
}
