/*
 * Supplies a Game with its TrainerDatabase, held in sqliteManager, and its SessionTracker. Both
 * are taken from providers when injectMembers runs rather than when the injector is built.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Game_MembersInjector implements MembersInjector<Game> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  public Game_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider, Provider<SessionTracker> sessionTrackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
  }

  @Override
  public void injectMembers(Game instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The database is assigned before the session tracker. If the session tracker provider throws,
    // the Game keeps the new database but its previous sessionTracker value.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
  }

  public static MembersInjector<Game> create(Provider<TrainerDatabase> sqliteManagerProvider, Provider<SessionTracker> sessionTrackerProvider) {
    return new Game_MembersInjector(sqliteManagerProvider, sessionTrackerProvider);
  }
}
