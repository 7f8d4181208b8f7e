/*
 * Gives a GameLevelModel its TrainerDatabase, stored in the sqliteManager field, by reading one
 * provider in injectMembers. The static create is a plain shorthand for the constructor.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameLevelModel_MembersInjector implements MembersInjector<GameLevelModel> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  public GameLevelModel_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
  }

  @Override
  public void injectMembers(GameLevelModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get happens on every call, so injecting the same model twice may replace its
    // database reference, depending on the provider's binding.
    instance.sqliteManager = sqliteManagerProvider.get();
  }

  public static MembersInjector<GameLevelModel> create(Provider<TrainerDatabase> sqliteManagerProvider) {
    return new GameLevelModel_MembersInjector(sqliteManagerProvider);
  }
}
