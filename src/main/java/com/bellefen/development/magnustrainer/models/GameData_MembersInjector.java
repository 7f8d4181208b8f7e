/*
 * Fills four fields of a GameData from providers captured at construction: games, tracker,
 * sessionTracker and simpleStorage. Games comes from this package and the other three from
 * infrastructure. Nothing is resolved until injectMembers runs, so building the injector only
 * stores references.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameData_MembersInjector implements MembersInjector<GameData> {
  private final Provider<Games> gamesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  /**
   * The providers are stored as given with no null check. A null provider fails with a
   * NullPointerException only when injectMembers reaches its field.
   */
  public GameData_MembersInjector(Provider<Games> gamesProvider, Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<SimpleStorage> simpleStorageProvider) {
    this.gamesProvider = gamesProvider;
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(GameData instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the field order. If simpleStorageProvider throws, the first three fields
    // are already set.
    instance.games = gamesProvider.get();
    instance.tracker = trackerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
  }

  public static MembersInjector<GameData> create(Provider<Games> gamesProvider, Provider<Tracker> trackerProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<SimpleStorage> simpleStorageProvider) {
    return new GameData_MembersInjector(gamesProvider, trackerProvider, sessionTrackerProvider, simpleStorageProvider);
  }
}
