/*
 * Gives a PuzzleBatchModel a TrainerDatabase in its sqliteManager field and a Tracker in its
 * tracker field. Both are pulled from providers on each injectMembers call, and the constructor
 * and create only store those providers.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PuzzleBatchModel_MembersInjector implements MembersInjector<PuzzleBatchModel> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public PuzzleBatchModel_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(PuzzleBatchModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is no rollback between the two assignments, so a throwing tracker provider leaves
    // sqliteManager already replaced.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<PuzzleBatchModel> create(Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider) {
    return new PuzzleBatchModel_MembersInjector(sqliteManagerProvider, trackerProvider);
  }
}
