/*
 * Sets the pushNotificationSettingsManager field on a PushNotificationSettingsWrapper from a
 * provider. This lets the wrapper be built first and have its manager filled in afterwards through
 * Dagger's MembersInjector.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationSettingsWrapper_MembersInjector implements MembersInjector<PushNotificationSettingsWrapper> {
  private final Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider;

  public PushNotificationSettingsWrapper_MembersInjector(Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    this.pushNotificationSettingsManagerProvider = pushNotificationSettingsManagerProvider;
  }

  @Override
  public void injectMembers(PushNotificationSettingsWrapper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Until this line runs, code reading the field sees its prior value, which is null unless the
    // class initialises it.
    instance.pushNotificationSettingsManager = pushNotificationSettingsManagerProvider.get();
  }

  public static MembersInjector<PushNotificationSettingsWrapper> create(Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider) {
    return new PushNotificationSettingsWrapper_MembersInjector(pushNotificationSettingsManagerProvider);
  }
}
