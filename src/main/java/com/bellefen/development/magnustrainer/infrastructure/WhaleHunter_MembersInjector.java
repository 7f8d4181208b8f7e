/*
 * Injects four dependencies into a WhaleHunter: a tracker, a session tracker, a course manager and
 * the TrainerDatabase held in its sqliteManager field. The providers are stored at construction.
 * They are read only when injectMembers runs, with one get per field per call.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhaleHunter_MembersInjector implements MembersInjector<WhaleHunter> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<TrainerDatabase> sqliteManagerProvider;

  /**
   * The parameter order here is tracker, session tracker, course manager, database. create
   * forwards them unchanged, so both signatures must change together.
   */
  public WhaleHunter_MembersInjector(Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<CourseManager> courseManagerProvider, Provider<TrainerDatabase> sqliteManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
  }

  @Override
  public void injectMembers(WhaleHunter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order with no rollback, so a failing provider leaves the
    // fields before it already set.
    instance.tracker = trackerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.sqliteManager = sqliteManagerProvider.get();
  }

  public static MembersInjector<WhaleHunter> create(Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<CourseManager> courseManagerProvider, Provider<TrainerDatabase> sqliteManagerProvider) {
    return new WhaleHunter_MembersInjector(trackerProvider, sessionTrackerProvider, courseManagerProvider, sqliteManagerProvider);
  }
}
