/*
 * Assigns a Tracker to the tracker field of an existing LessonPagerFragmentAdapter, drawing it
 * from the stored provider each time injectMembers runs.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LessonPagerFragmentAdapter_MembersInjector implements MembersInjector<LessonPagerFragmentAdapter> {
  private final Provider<Tracker> trackerProvider;

  public LessonPagerFragmentAdapter_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<LessonPagerFragmentAdapter> create(
      Provider<Tracker> trackerProvider) {
    return new LessonPagerFragmentAdapter_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(LessonPagerFragmentAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must stay visible from this package; making it private
    // would stop this assignment from compiling.
    instance.tracker = trackerProvider.get();
  }
}
