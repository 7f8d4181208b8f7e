/*
 * Wires seven collaborators into a TheoryManager after construction: storage, two databases, a
 * course manager, a theory service, a tracker and a session tracker. Each field is assigned from a
 * provider captured by the constructor, and create passes its arguments straight through. Two
 * providers are named for SQLite managers but typed TrainerDatabase and TheoryDocumentDatabase.
 * Their names match the target fields sqliteManager and sqliteTheoryManager, so keep each provider
 * paired with its field when changing either side.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.services.TheoryService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TheoryManager_MembersInjector implements MembersInjector<TheoryManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<TheoryService> theoryServiceProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<TheoryDocumentDatabase> sqliteTheoryManagerProvider;

  /**
   * All seven generic types differ, so passing arguments in the wrong order fails to compile
   * rather than wiring the wrong object.
   */
  public TheoryManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<CourseManager> courseManagerProvider, Provider<TheoryService> theoryServiceProvider, Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<TheoryDocumentDatabase> sqliteTheoryManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.theoryServiceProvider = theoryServiceProvider;
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.sqliteTheoryManagerProvider = sqliteTheoryManagerProvider;
  }

  @Override
  public void injectMembers(TheoryManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run one after another with no rollback. An exception from a later provider
    // leaves the earlier fields populated and the rest at their previous values.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.theoryService = theoryServiceProvider.get();
    instance.tracker = trackerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.sqliteTheoryManager = sqliteTheoryManagerProvider.get();
  }

  public static MembersInjector<TheoryManager> create(Provider<SimpleStorage> simpleStorageProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<CourseManager> courseManagerProvider, Provider<TheoryService> theoryServiceProvider, Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<TheoryDocumentDatabase> sqliteTheoryManagerProvider) {
    return new TheoryManager_MembersInjector(simpleStorageProvider, sqliteManagerProvider, courseManagerProvider, theoryServiceProvider, trackerProvider, sessionTrackerProvider, sqliteTheoryManagerProvider);
  }
}
