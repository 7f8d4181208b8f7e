/*
 * Supplies the graph's PushNotificationSettingsManager by asking the AndroidModule it was built
 * with, and rejects a null result.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.pushNotificationSettingsManager(). The component wraps this
 * factory in DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_PushNotificationSettingsManagerFactory implements Factory<PushNotificationSettingsManager> {
  private final AndroidModule module;

  public AndroidModule_PushNotificationSettingsManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PushNotificationSettingsManager get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so a missing manager fails at lookup, not at its first use.
    return Preconditions.checkNotNull(
        module.pushNotificationSettingsManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor, but hands callers only the Factory interface.
   */
  public static Factory<PushNotificationSettingsManager> create(AndroidModule module) {
    return new AndroidModule_PushNotificationSettingsManagerFactory(module);
  }
}
