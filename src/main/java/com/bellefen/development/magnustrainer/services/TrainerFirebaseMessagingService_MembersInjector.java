/*
 * Supplies an existing TrainerFirebaseMessagingService with a PushNotificationSettingsWrapper and
 * a Tracker, each obtained from a provider captured by create or the constructor. injectMembers
 * checks the target for null and then writes both fields in turn.
 */
package com.bellefen.development.magnustrainer.services;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainerFirebaseMessagingService_MembersInjector implements MembersInjector<TrainerFirebaseMessagingService> {
  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Both providers are kept unchanged in final fields, so one injector reads the same two sources
   * for every service it fills.
   */
  public TrainerFirebaseMessagingService_MembersInjector(
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<Tracker> trackerProvider) {
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TrainerFirebaseMessagingService> create(
      Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider,
      Provider<Tracker> trackerProvider) {
    return new TrainerFirebaseMessagingService_MembersInjector(pushNotificationSettingsWrapperProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TrainerFirebaseMessagingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The settings wrapper is assigned before the tracker, so a failure in the first provider
    // leaves the tracker field untouched.
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapperProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
