/*
 * Fills the ten dependency fields of an existing UnityActivity from javax.inject Providers under
 * the Dagger MembersInjector contract. The providers are captured once by the constructor or
 * create. They are only asked for values when injectMembers runs, with one get() per field per
 * call, in a fixed order. The fields match the first ten injected into MainActivity, in the same
 * order, but none of that injector's later entries such as courseManager.
 */
package com.bellefen.development.magnustrainer.screens.main;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.Charon;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * An activity instance is created by Android, not by this code, so its dependencies arrive through
 * its fields after creation, by way of this injector.
 */
public final class UnityActivity_MembersInjector implements MembersInjector<UnityActivity> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<Lives> livesProvider;

  private final Provider<Charon> charonProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * Only stores the ten providers; no dependency is resolved and no null check is made at
   * construction time.
   */
  public UnityActivity_MembersInjector(Provider<SimpleStorage> simpleStorageProvider, Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<Lives> livesProvider, Provider<Charon> charonProvider, Provider<SoundManager> soundManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.livesProvider = livesProvider;
    this.charonProvider = charonProvider;
    this.soundManagerProvider = soundManagerProvider;
  }

  /**
   * Forwards its arguments unchanged to the constructor; the parameter list and its order mirror
   * the constructor's.
   */
  public static MembersInjector<UnityActivity> create(Provider<SimpleStorage> simpleStorageProvider, Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<Lives> livesProvider, Provider<Charon> charonProvider, Provider<SoundManager> soundManagerProvider) {  
      return new UnityActivity_MembersInjector(simpleStorageProvider, contextProvider, trackerProvider, whaleHunterProvider, pushNotificationSettingsWrapperProvider, sessionTrackerProvider, purchaseTokenManagerProvider, livesProvider, charonProvider, soundManagerProvider);
  }

  @Override
  public void injectMembers(UnityActivity instance) {
    // The null check comes first, so a null activity fails before any provider is called or any
    // field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() result is written straight into the activity field; a provider that throws leaves
    // the earlier fields set and the later ones untouched.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.context = contextProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapperProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.purchaseTokenManager = purchaseTokenManagerProvider.get();
    instance.lives = livesProvider.get();
    instance.charon = charonProvider.get();
    // soundManager is the last field written, so once this line runs every injected field of the
    // activity holds its provider's value for this call.
    instance.soundManager = soundManagerProvider.get();
  }
}
