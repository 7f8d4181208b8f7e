/*
 * Sets the sqliteManager field of a PuzzleSolvingAttemptsStorage to a TrainerDatabase from a
 * provider. It follows Dagger's MembersInjector contract: build the injector once, then call
 * injectMembers per instance.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PuzzleSolvingAttemptsStorage_MembersInjector implements MembersInjector<PuzzleSolvingAttemptsStorage> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  public PuzzleSolvingAttemptsStorage_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
  }

  @Override
  public void injectMembers(PuzzleSolvingAttemptsStorage instance) {
    // Null is refused before the provider is asked, so a null target has no effect beyond the
    // thrown exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sqliteManager = sqliteManagerProvider.get();
  }

  public static MembersInjector<PuzzleSolvingAttemptsStorage> create(Provider<TrainerDatabase> sqliteManagerProvider) {
    return new PuzzleSolvingAttemptsStorage_MembersInjector(sqliteManagerProvider);
  }
}
