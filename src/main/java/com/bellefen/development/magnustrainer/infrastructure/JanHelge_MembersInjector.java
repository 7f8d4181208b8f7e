/*
 * Fills eight fields of an existing JanHelge (simpleStorage, context, tracker, whaleHunter,
 * pushNotificationSettingsWrapper, sessionTracker, purchaseTokenManager and lives), each from its
 * own Provider. The constructor only keeps the providers. Values are fetched inside injectMembers,
 * with one get() per provider on each call, in the listed order. The create method and the
 * constructor take the same eight arguments in the same sequence.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JanHelge_MembersInjector implements MembersInjector<JanHelge> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<Lives> livesProvider;

  /**
   * All eight providers are stored without calling get(), so building this object does not need
   * their values to be available yet. Each parameter has a distinct Provider type, so passing two
   * of them in the wrong order fails to compile instead of wiring the wrong object.
   */
  public JanHelge_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<Lives> livesProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.livesProvider = livesProvider;
  }

  @Override
  public void injectMembers(JanHelge instance) {
    // A null target throws before any of the eight providers is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are written straight into the instance fields, so each field must be reachable from
    // this package. If a provider throws, the fields above it stay set and the fields below it
    // stay unchanged.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.context = contextProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapperProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.purchaseTokenManager = purchaseTokenManagerProvider.get();
    instance.lives = livesProvider.get();
  }

  /**
   * Static factory that gives the same result as the constructor.
   */
  public static MembersInjector<JanHelge> create(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<Lives> livesProvider) {
    return new JanHelge_MembersInjector(simpleStorageProvider, contextProvider, trackerProvider,
        whaleHunterProvider, pushNotificationSettingsWrapperProvider, sessionTrackerProvider,
        purchaseTokenManagerProvider, livesProvider);
  }
}
