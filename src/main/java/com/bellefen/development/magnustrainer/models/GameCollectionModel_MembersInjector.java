/*
 * Populates a GameCollectionModel with a session tracker, a course manager, a theory manager and a
 * Games collection. Each is pulled from its provider when injectMembers runs. Three of the
 * provided types come from the infrastructure package while the injector sits in models, and the
 * target fields are assigned directly from here. create and the constructor are equivalent: both
 * just store the providers.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameCollectionModel_MembersInjector implements MembersInjector<GameCollectionModel> {
  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  private final Provider<Games> gamesProvider;

  /**
   * The parameter order is sessionTracker, courseManager, theoryManager, games. All four types
   * differ, so a misordered call fails to compile.
   */
  public GameCollectionModel_MembersInjector(Provider<SessionTracker> sessionTrackerProvider, Provider<CourseManager> courseManagerProvider, Provider<TheoryManager> theoryManagerProvider, Provider<Games> gamesProvider) {
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.theoryManagerProvider = theoryManagerProvider;
    this.gamesProvider = gamesProvider;
  }

  @Override
  public void injectMembers(GameCollectionModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one by one. If theoryManagerProvider throws, sessionTracker and courseManager
    // are already set and games is untouched.
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.theoryManager = theoryManagerProvider.get();
    instance.games = gamesProvider.get();
  }

  public static MembersInjector<GameCollectionModel> create(Provider<SessionTracker> sessionTrackerProvider, Provider<CourseManager> courseManagerProvider, Provider<TheoryManager> theoryManagerProvider, Provider<Games> gamesProvider) {
    return new GameCollectionModel_MembersInjector(sessionTrackerProvider, courseManagerProvider, theoryManagerProvider, gamesProvider);
  }
}
