/*
 * Fills five fields of an existing CourseManager (simpleStorage, categoryManager, courseService,
 * games and tracker), each from its own Provider. The constructor keeps the providers unchanged
 * and does not call them. Values are fetched only inside injectMembers, with one get() per
 * provider on each call, in the listed order.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.services.CourseService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseManager_MembersInjector implements MembersInjector<CourseManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<CourseService> courseServiceProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<Tracker> trackerProvider;

  public CourseManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<CourseService> courseServiceProvider, Provider<Games> gamesProvider,
      Provider<Tracker> trackerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.courseServiceProvider = courseServiceProvider;
    this.gamesProvider = gamesProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(CourseManager instance) {
    // Null is rejected up front, so no provider runs for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in sequence. If one provider's get() throws, the fields above it are already
    // written and the rest keep their old values.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.categoryManager = categoryManagerProvider.get();
    instance.courseService = courseServiceProvider.get();
    instance.games = gamesProvider.get();
    instance.tracker = trackerProvider.get();
  }

  /**
   * Static factory that returns the same object the constructor would, with the arguments passed
   * through in the same order.
   */
  public static MembersInjector<CourseManager> create(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<CourseService> courseServiceProvider, Provider<Games> gamesProvider,
      Provider<Tracker> trackerProvider) {
    return new CourseManager_MembersInjector(simpleStorageProvider, categoryManagerProvider,
        courseServiceProvider, gamesProvider, trackerProvider);
  }
}
