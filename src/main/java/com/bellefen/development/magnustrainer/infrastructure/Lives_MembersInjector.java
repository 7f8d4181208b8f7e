/*
 * Fills six fields of an existing Lives (tracker, sessionTracker, funnelManager, simpleStorage,
 * whaleHunter and pushNotificationSettingsManager), each from its own Provider stored at
 * construction. Every injectMembers call asks each provider once through get(), from top to
 * bottom. It writes each result straight into the matching field, so those fields must stay
 * accessible from this package.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Lives_MembersInjector implements MembersInjector<Lives> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<FunnelManager> funnelManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider;

  /**
   * The constructor only stores the providers, and none of them is called until injection.
   */
  public Lives_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<FunnelManager> funnelManagerProvider, Provider<SimpleStorage> simpleStorageProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsManagerProvider = pushNotificationSettingsManagerProvider;
  }

  @Override
  public void injectMembers(Lives instance) {
    // A null target throws here, before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The writes happen in sequence. For example, if funnelManagerProvider.get() throws, tracker
    // and sessionTracker are already set, while simpleStorage, whaleHunter and
    // pushNotificationSettingsManager stay as they were.
    instance.tracker = trackerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.pushNotificationSettingsManager = pushNotificationSettingsManagerProvider.get();
  }

  /**
   * Gives the same result as the constructor, and the arguments keep its order.
   */
  public static MembersInjector<Lives> create(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<FunnelManager> funnelManagerProvider, Provider<SimpleStorage> simpleStorageProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    return new Lives_MembersInjector(trackerProvider, sessionTrackerProvider, funnelManagerProvider,
        simpleStorageProvider, whaleHunterProvider, pushNotificationSettingsManagerProvider);
  }
}
