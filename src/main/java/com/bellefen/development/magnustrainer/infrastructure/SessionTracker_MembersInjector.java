/*
 * Fills eight fields of an existing SessionTracker (simpleStorage, gameLevelService,
 * sqliteManager, tracker, games, context, schoolLicenseMembershipManager and
 * pushNotificationSettingsWrapper), each from its own Provider. The constructor stores the
 * providers without calling them. Each injectMembers call then fetches one value per provider with
 * get(), in the listed order, and writes it straight into the field, so these fields must stay
 * reachable from this package.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.services.GameLevelService;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionTracker_MembersInjector implements MembersInjector<SessionTracker> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<GameLevelService> gameLevelServiceProvider;

  /**
   * Supplies a TrainerDatabase, and its value goes into the sqliteManager field.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  /**
   * Each of the eight parameters has a distinct Provider type, so passing them in the wrong order
   * fails to compile instead of wiring the wrong object.
   */
  public SessionTracker_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<GameLevelService> gameLevelServiceProvider,
      Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider,
      Provider<Games> gamesProvider, Provider<Context> contextProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.gameLevelServiceProvider = gameLevelServiceProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.trackerProvider = trackerProvider;
    this.gamesProvider = gamesProvider;
    this.contextProvider = contextProvider;
    this.schoolLicenseMembershipManagerProvider = schoolLicenseMembershipManagerProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
  }

  @Override
  public void injectMembers(SessionTracker instance) {
    // A null target throws before any provider is called, so nothing is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The writes run from top to bottom. For example, if gamesProvider.get() throws, the first
    // four fields are set, while context, schoolLicenseMembershipManager and
    // pushNotificationSettingsWrapper keep their previous values.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.gameLevelService = gameLevelServiceProvider.get();
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.tracker = trackerProvider.get();
    instance.games = gamesProvider.get();
    instance.context = contextProvider.get();
    instance.schoolLicenseMembershipManager = schoolLicenseMembershipManagerProvider.get();
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapperProvider.get();
  }

  /**
   * Static factory with the same effect and argument order as the constructor.
   */
  public static MembersInjector<SessionTracker> create(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<GameLevelService> gameLevelServiceProvider,
      Provider<TrainerDatabase> sqliteManagerProvider, Provider<Tracker> trackerProvider,
      Provider<Games> gamesProvider, Provider<Context> contextProvider,
      Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider) {
    return new SessionTracker_MembersInjector(simpleStorageProvider, gameLevelServiceProvider,
        sqliteManagerProvider, trackerProvider, gamesProvider, contextProvider,
        schoolLicenseMembershipManagerProvider, pushNotificationSettingsWrapperProvider);
  }
}
