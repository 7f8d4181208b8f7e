/*
 * Wires a GameResultModel with three collaborators: the TrainerDatabase in its sqliteManager
 * field, a GameLevelService from the services package and a SessionTracker. The providers are
 * stored at construction. Each is read once per injectMembers call, in the order database, level
 * service, session tracker.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.services.GameLevelService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameResultModel_MembersInjector implements MembersInjector<GameResultModel> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<GameLevelService> gameLevelServiceProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  /**
   * create passes its arguments straight through, so both signatures share this order and must
   * change together.
   */
  public GameResultModel_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider, Provider<GameLevelService> gameLevelServiceProvider, Provider<SessionTracker> sessionTrackerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.gameLevelServiceProvider = gameLevelServiceProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
  }

  @Override
  public void injectMembers(GameResultModel instance) {
    // Rejecting null up front means no provider is touched for an invalid call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.gameLevelService = gameLevelServiceProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
  }

  public static MembersInjector<GameResultModel> create(Provider<TrainerDatabase> sqliteManagerProvider, Provider<GameLevelService> gameLevelServiceProvider, Provider<SessionTracker> sessionTrackerProvider) {
    return new GameResultModel_MembersInjector(sqliteManagerProvider, gameLevelServiceProvider, sessionTrackerProvider);
  }
}
