/*
 * Sets the database and simple storage fields on a PushNotificationSettingsManager, taking one
 * value from each provider on every injectMembers call.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * PushNotificationSettingsManager declares no injected field of its own; this fills the two it
 * inherits from ServerSyncable, in ServerSyncable_MembersInjector's order.
 */
public final class PushNotificationSettingsManager_MembersInjector implements MembersInjector<PushNotificationSettingsManager> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  public PushNotificationSettingsManager_MembersInjector(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(PushNotificationSettingsManager instance) {
    // A null instance fails at once with a NullPointerException rather than at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider's own scoping decides whether the
    // instances injected are shared.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
  }

  /**
   * This static factory builds the injector from its two providers and does nothing beyond calling
   * the constructor.
   */
  public static MembersInjector<PushNotificationSettingsManager> create(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new PushNotificationSettingsManager_MembersInjector(
        sqliteManagerProvider, simpleStorageProvider);
  }
}
