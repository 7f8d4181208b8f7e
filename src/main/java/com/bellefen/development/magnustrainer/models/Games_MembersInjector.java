/*
 * Completes a Games instance by setting its sqliteManager field to a TrainerDatabase and its
 * tracker field to a Tracker. Each value is read from a stored provider inside injectMembers.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Games_MembersInjector implements MembersInjector<Games> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * The two distinct generic types keep the arguments from being swapped silently: passing them in
   * the wrong order does not compile.
   */
  public Games_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(Games instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<Games> create(Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider) {
    return new Games_MembersInjector(sqliteManagerProvider, trackerProvider);
  }
}
