/*
 * Fills the dependency fields of a BaseActivity through Dagger's MembersInjector contract. The
 * five providers are captured once, by the constructor or the static create factory, and none of
 * them is called then. Each injectMembers call asks every provider for a value and writes it
 * straight into the activity's matching field.
 */
package com.bellefen.development.magnustrainer.screens;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  public BaseActivity_MembersInjector(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
  }

  /**
   * Static factory that only forwards its five providers, in the same order, to the constructor.
   * It adds no checks, so a null provider is stored and fails only when injectMembers calls get on
   * it.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider) {
    return new BaseActivity_MembersInjector(
        simpleStorageProvider,
        contextProvider,
        trackerProvider,
        whaleHunterProvider,
        pushNotificationSettingsWrapperProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The null check runs before any provider is touched, so a null target resolves no dependency
    // and changes nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one by one in this order; if a provider's get throws, the fields above keep
    // their new values and the ones below stay as they were. Each get is made per injection, so
    // whether two activities share an instance depends on the provider's binding, not on this
    // class.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.context = contextProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapperProvider.get();
  }
}
